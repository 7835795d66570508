/*
 * Manages indicator thresholds in three separate operations. getThreshold wraps each threshold in
 * a response object labelled with its DataField name. getThresholdInfo matches each requested item
 * name to a threshold by indicator-id substring and uses getAlarmStatus and getAlarmValue to pick
 * the alarm level whose raise value the item's value crosses. getNewThreshold deep-copies the
 * thresholds and, through setActualValue and isNotZero, overwrites the raise values of a fixed set
 * of indicator ids with non-zero values taken from the inventory map, leaving the caller's list
 * unchanged.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import com.misara.mbbcbb.alarm.model.ThresholdValue;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.srv.dataquery.model.IndicatorThresholdResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class ThresholdUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DataQueryUtil.class);

    /**
     * The remaining ids are built by prefixing this value, and getNewThreshold looks up the
     * inventory values under the p-keys.
     */
    private static final String LEASEDLINE_ID = "r13020";

    private static final String AVAILABLE_THRESHHOLD_ID = "r13020_p1012";

    private static final String DELAY_THRESHHOLD_ID = "r13020_p1013";

    private static final String JITTER_THRESHHOLD_ID = "r13020_p1014";

    private static final String LOSS_THRESHHOLD_ID = "r13020_p1015";

    private static final String AVAILABLE_IND_ID = LEASEDLINE_ID + "_i10021";

    private static final String DELAY_IND_ID = LEASEDLINE_ID + "_i10009";

    private static final String DELAY_MAX_IND_ID = LEASEDLINE_ID + "_i10007";

    private static final String JITTER_IND_ID = LEASEDLINE_ID + "_i10013";

    private static final String JITTER_MAX_IND_ID = LEASEDLINE_ID + "_i10011";

    private static final String LOSS_IND_ID = LEASEDLINE_ID + "_i10017";

    private static final String LOSS_MAX_IND_ID = LEASEDLINE_ID + "_i10015";

    /**
     * These are the compare-logic codes getAlarmValue understands: 1 means >=, 2 means <=, 3 means
     * >, and 4 means <.
     */
    private static final int NUMBER_ONE = 1;

    private static final int NUMBER_TWO = 2;

    private static final int NUMBER_THREE = 3;

    private static final int NUMBER_FOUR = 4;

    private ThresholdUtil() {

    }

    public static Object getThreshold(List<IndicatorThreshold> thresholds, String resTypeId) {
        // A null or empty list yields null, not an empty list.
        if (CollectionUtils.isEmpty(thresholds)) {
            return null;
        }
        List<IndicatorThresholdResp> thresholdResp = new ArrayList<>();
        for (IndicatorThreshold indicators : thresholds) {
            IndicatorThresholdResp threshold = new IndicatorThresholdResp(indicators);
            threshold.setIndicator(DataField.getIndiField(resTypeId, indicators.getIndicatorId()));
            thresholdResp.add(threshold);
        }
        return thresholdResp;
    }

    /**
     * to get threshold info for algothrim models
     *
     * @param inventorys need alarm inventorys and values
     * @param needAlarmInventory need alarm inventory
     * @param thresholds Indicator Thresholds
     * @return indicator and alarm level of each matched inventory
     */
    public static List<Map<String, Object>> getThresholdInfo(Map<String, Double> inventorys, List<String>
            needAlarmInventory, List<IndicatorThreshold> thresholds) {
        LOGGER.info("[CommonInfo]: inventory is {}", JsonUtil.toJson(inventorys));
        LOGGER.info("[CommonInfo]: needAlarmInventory is {}", JsonUtil.toJson(needAlarmInventory));
        LOGGER.info("[CommonInfo]: thresholds is {}", JsonUtil.toJson(thresholds));

        List<Map<String, Object>> thresholdInfos = new ArrayList<>();
        // An empty item list or an empty threshold list gives an empty result, not null.
        if (CollectionUtil.isEmpty(needAlarmInventory)) {
            return thresholdInfos;
        }
        if (thresholds == null || thresholds.isEmpty()) {
            return thresholdInfos;
        }
        for (String inventory : needAlarmInventory) {
            Map<String, Object> thresholdInfo = new HashMap<>(2);
            thresholdInfo.put("indicator", inventory);
            // The first threshold whose numeric id appears anywhere in the item name wins, so the
            // list order matters when one id is a substring of another; an item with no matching
            // threshold is left out of the result altogether.
            for (IndicatorThreshold indicatorThreshold : thresholds) {
                int indicatorId = indicatorThreshold.getIndicatorId();
                if (inventory.contains(String.valueOf(indicatorId))) {
                    // An item with no value in the map gets alarm level 0.
                    thresholdInfo.put("alarmLevel", getAlarmStatus(inventorys.get(inventory), indicatorThreshold));
                    thresholdInfos.add(thresholdInfo);
                    break;
                }
            }
        }
        return thresholdInfos;
    }

    private static int getAlarmStatus(Double value, IndicatorThreshold indicatorValue) {
        // Level 0 means no alarm, returned when the value or the level map is missing or when no
        // level's raise value is crossed.
        if (value == null || indicatorValue.getValues() == null) {
            return 0;
        }
        int alarmStatus = 0;
        // The first level, in the iteration order of the map returned by getValues, whose raise
        // value the value crosses gives the result; for example, with compare logic 1, value 80
        // and levels {1: 90, 2: 70} in that order, level 1 fails because 80 >= 90 is false, and
        // level 2 is returned.
        for (Map.Entry<Integer, ThresholdValue> info : indicatorValue.getValues().entrySet()) {
            ThresholdValue threshold = info.getValue();
            if (threshold == null || threshold.getRaiseValue() == null) {
                continue;
            }
            int key = getAlarmValue(indicatorValue.getCompareLogic(), value, threshold.getRaiseValue(), info.getKey());
            if (key != -1) {
                alarmStatus = info.getKey();
                break;
            }
        }
        return alarmStatus;
    }

    /**
     * Returns the level key when the comparison holds and -1 otherwise; an unknown compare code
     * logs a warning and counts as not crossed.
     */
    private static int getAlarmValue(int comp, double value, double raiseValue, int alarmKey) {
        switch (comp) {
            case NUMBER_ONE: {
                return value >= raiseValue ? alarmKey : -1;
            }
            case NUMBER_TWO: {
                return value <= raiseValue ? alarmKey : -1;
            }
            case NUMBER_THREE: {
                return value > raiseValue ? alarmKey : -1;
            }
            case NUMBER_FOUR: {
                return value < raiseValue ? alarmKey : -1;
            }
            default: {
                LOGGER.warn("[Commoninfo]: comp is default");
                return -1;
            }
        }
    }

    /**
     * get new threshold
     * just need to change parameter
     *
     * @param needAlarmInventory need alarm inventory
     * @param inventorys          inventory
     * @param thresholds          threshold
     * @return new threshold
     * @throws ServiceException can not deepCopy
     */
    public static List<IndicatorThreshold> getNewThreshold(List<String> needAlarmInventory,
            Map<String, String> inventorys, List<IndicatorThreshold> thresholds) throws ServiceException {
        // When the inventory map is empty or the first item does not belong to the leased line,
        // the caller's own list comes back as is, not a copy.
        if (MapUtils.isEmpty(inventorys) || !isNeedAlarmInventory(needAlarmInventory)) {
            return thresholds;
        }
        // The values are edited on a deep copy so the caller's thresholds stay unchanged;
        // ServiceException propagates if the copy fails.
        List<IndicatorThreshold> newThreshold = CopyUtil.deepCopyList(thresholds, IndicatorThreshold.class);
        LOGGER.info("[CommonInfo]: before thresholds is {}", JsonUtil.toJson(newThreshold));
        LOGGER.info("[CommonInfo]: inventorys is {}", JsonUtil.toJson(inventorys));
        // Each p-key's value is applied to two indicator ids, the average and the max;
        // availability has a single id.
        setActualValue(DELAY_IND_ID, inventorys.get(DELAY_THRESHHOLD_ID), newThreshold);
        setActualValue(DELAY_MAX_IND_ID, inventorys.get(DELAY_THRESHHOLD_ID), newThreshold);

        setActualValue(JITTER_IND_ID, inventorys.get(JITTER_THRESHHOLD_ID), newThreshold);
        setActualValue(JITTER_MAX_IND_ID, inventorys.get(JITTER_THRESHHOLD_ID), newThreshold);

        setActualValue(LOSS_IND_ID, inventorys.get(LOSS_THRESHHOLD_ID), newThreshold);
        setActualValue(LOSS_MAX_IND_ID, inventorys.get(LOSS_THRESHHOLD_ID), newThreshold);

        setActualValue(AVAILABLE_IND_ID, inventorys.get(AVAILABLE_THRESHHOLD_ID), newThreshold);
        LOGGER.info("[CommonInfo]: after set thresholds is {}", JsonUtil.toJson(newThreshold));
        return newThreshold;
    }

    /**
     * Whether the inventory belongs to the leased line
     *
     * @param needAlarmInventory need alarm inventory
     * @return isNeed
     */
    private static boolean isNeedAlarmInventory(List<String> needAlarmInventory) {
        if (CollectionUtil.isEmpty(needAlarmInventory)) {
            return false;
        }
        // Only the first item is inspected; the others are assumed to share its resource type.
        String indicator = needAlarmInventory.get(0);
        return indicator != null && indicator.contains(LEASEDLINE_ID);
    }

    private static void setActualValue(String indId, String value, List<IndicatorThreshold> thresholds) {
        // A null, empty or zero value leaves the configured thresholds in place.
        if (!isNotZero(value)) {
            return;
        }
        for (IndicatorThreshold indicatorThreshold : thresholds) {
            int indicatorId = indicatorThreshold.getIndicatorId();
            // The match is by substring of the numeric id within the full id string, and only the
            // first matching threshold is updated.
            if (!indId.contains(String.valueOf(indicatorId))) {
                continue;
            }
            Map<Integer, ThresholdValue> thresholdValue = indicatorThreshold.getValues();
            // Every alarm level of that threshold receives the same raise value.
            for (Map.Entry<Integer, ThresholdValue> info : thresholdValue.entrySet()) {
                info.getValue().setRaiseValue(Double.valueOf(value));
            }
            break;
        }
    }

    private static boolean isNotZero(String value) {
        // Raw bits are compared, so "0" and "0.0" count as zero while "-0.0" does not; non-numeric
        // text throws NumberFormatException.
        return StringUtils.isNotEmpty(value) && Double.doubleToRawLongBits(Double.parseDouble(value))
                != Double.doubleToRawLongBits(0);
    }

}
