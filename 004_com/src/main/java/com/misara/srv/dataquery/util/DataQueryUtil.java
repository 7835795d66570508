/*
 * Converts a query-engine Response into either a per-timestamp TimeViewResp or a flat
 * OriginalResp. The first resource's type id is used to rename numeric inventory and indicator
 * keys into named fields. toTimeViewData groups every row under its result time. toOriginalData
 * keeps only the newest row per resource, fills in every requested column, attaches per-row
 * threshold status, and sorts the rows by the first requested order. getObjList also lowers the
 * Response total by the number of rows it dropped, and toOriginalData reads that total afterwards.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import com.misara.mbbcbb.constant.DataField;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that turn query-engine responses into time-view or raw-row results. The sort key
 * and direction live in static fields, so sorting is serialized on the class to keep that state
 * consistent.
 */
public final class DataQueryUtil {
    /** 日志 */
    private static final Logger LOGGER = LoggerFactory.getLogger(DataQueryUtil.class);
    /** 指标返回错误值 */
    private static final double ERROR_VALUE = -1.87E9;
    /** 排序键 */
    private static String orderKey = "";
    /** 排序类型 */
    private static String orderType = "A";

    private DataQueryUtil() {
    }

    /**
     * 获取查询条件中的资源类型
     *
     * @param dataReq 查询条件
     * @return 资源类型
     */
    public static String getResTypeId(DataQueryDto dataReq) {
        // Only the first resource's type id is used. An empty resource list yields an empty
        // string, which is then passed to the DataField key mapping.
        List<Resource> resouces = dataReq.getResources();
        if (CollectionUtils.isNotEmpty(resouces)) {
            return resouces.get(0).getResTypeId();
        }
        return "";
    }

    /**
     * 获取查询条件中需要做阈值判断指标列表
     *
     * @param dataReq 查询条件
     * @return 需要做阈值判断指标列表
     */
    public static List<String> getNeedAlarmColumn(DataQueryDto dataReq) {
        LOGGER.info("[CommonInfo]: dataReq is {}", JsonUtil.toJson(dataReq));
        List<Column> columns = dataReq.getColumn();
        List<String> indicators = new ArrayList<>();
        // An empty column list returns a new empty list rather than null, so callers can iterate
        // the result directly.
        if (CollectionUtil.isEmpty(columns)) {
            return indicators;
        }
        for (Column column : columns) {
            // Only columns flagged for alarm contribute their names, kept in request order.
            if (column.getIsAlarm()) {
                indicators.add(column.getName());
            }
        }
        return indicators;
    }

    /**
     * 指标查询结果转换（趋势图类）
     *
     * @param dataReq 查询条件
     * @param resp 查询结果
     * @return 查询结果
     */
    public static TimeViewResp toTimeViewData(DataQueryDto dataReq, Response resp) {
        // A null request or response returns an empty TimeViewResp with nothing set, never null.
        TimeViewResp timeViewResp = new TimeViewResp();
        if (dataReq == null || resp == null) {
            return timeViewResp;
        }

        String resTypeId = getResTypeId(dataReq);
        // A missing engine total is reported as 0.
        timeViewResp.setTotal(resp.getTotal() == null ? 0L : resp.getTotal());
        // 按时间分多个result
        List<Result> set = resp.getResultSet();
        // Each engine Result becomes one TimeViewResult, in the engine's order. Unlike
        // toOriginalData, rows here are not deduplicated or sorted.
        List<TimeViewResult> timeResults = new ArrayList<>(set.size());
        for (Result result : set) {
            TimeViewResult timeViewResult = new TimeViewResult();
            timeViewResult.setTime(result.getTime());
            List<Map<String, Object>> objList = new ArrayList<>();
            for (Row row : result.getRows()) {
                Map<String, Object> map = new HashMap<>();
                // 指标props + resId
                map.putAll(getInventory(resTypeId, row.getInventory()));
                // 指标
                map.putAll(getIndicators(resTypeId, row.getData()));
                // The row's resId is written last. It overrides any RES_INS_ID value produced from
                // an inventory resId key, and indicators in turn override inventory keys of the
                // same name.
                map.put(DataField.RES_INS_ID.getValue(), row.getResId());
                objList.add(map);
            }
            timeViewResult.setObjList(objList);
            timeResults.add(timeViewResult);
        }
        timeViewResp.setResult(timeResults);

        LOGGER.info("[CommonInfo]: TimeViewRsp is {}", JsonUtil.toJson(timeViewResp));
        return timeViewResp;
    }

    /**
     * 指标查询结果转换（原始数据类）
     *
     * @param dataReq 查询条件
     * @param resp 查询结果
     * @param thresholds 阈值信息列表
     * @return 查询结果
     */
    public static OriginalResp toOriginalData(DataQueryDto dataReq, Response resp,
            List<IndicatorThreshold> thresholds) {
        OriginalResp originalResp = new OriginalResp();
        if (dataReq == null || resp == null) {
            return originalResp;
        }
        LOGGER.info("[CommonInfo]: OriginalResp {} thresholds {}", JsonUtil.toJson(resp), JsonUtil.toJson(thresholds));
        String resTypeId = getResTypeId(dataReq);
        // 获取需要阈值判断的指标
        originalResp.setObjList(getObjList(resTypeId, resp, getNeedAlarmColumn(dataReq), thresholds, dataReq));
        // This must run after getObjList, because that call has already subtracted skipped and
        // superseded rows from the response total.
        originalResp.setTotal(resp.getTotal() == null ? 0L : resp.getTotal());
        // Threshold settings for the whole resource type are returned alongside the rows,
        // separately from each row's thresStatus.
        originalResp.setThreshold(ThresholdUtil.getThreshold(thresholds, resTypeId));
        LOGGER.info("[CommonInfo]: OriginalResp is {}", JsonUtil.toJson(originalResp));
        return originalResp;
    }

    /**
     * Keeps only the newest row per resId across all results, tracked under the key resId+time.
     * Example: resource R appears at times 100 and 200. R@100 is added first. At 200 the stored
     * time 100 is lower, so key "R100" is queued for removal, R@200 is added, and delCount becomes
     * 1. A later R@150 would be skipped as stale, and delCount would become 2.
     */
    private static List<Map<String, Object>> getObjList(String resTypeId, Response resp,
            List<String> needAlarmInventory, List<IndicatorThreshold> thresholds, DataQueryDto dataReq) {
        Map<String, Long> resTimeMap = new HashMap<>();
        List<String> needDelObj = new ArrayList<>();
        Map<String, Map<String, Object>> allObj = new HashMap<>();
        List<Map<String, Object>> objList = new ArrayList<>(resp.getResultSet().size());
        // 判断指标如果被删，则减total
        int delCount = 0;
        for (Result result : resp.getResultSet()) {
            for (Row row : result.getRows()) {
                String resId = row.getResId();
                Long time = result.getTime();
                Long exitTime = resTimeMap.get(resId);
                // A row whose time is equal to or older than the stored time for the same resId is
                // skipped. With equal timestamps, the first row seen is the one kept.
                if (isExistAlready(resId, time, exitTime)) {
                    delCount++;
                    continue;
                }
                // Rows with a null resId are never deduplicated, because both checks require a
                // non-null resId.
                if (resId != null && exitTime != null) {
                    needDelObj.add(resId + exitTime);
                    delCount++;
                }
                resTimeMap.put(resId, time);
                Map<String, String> inventory = getInventory(resTypeId, row.getInventory());
                Map<String, Double> indicator = getIndicators(resTypeId, row.getData());
                Map<String, Object> map = new HashMap<>(inventory.size() + indicator.size() + 3);
                map.put(DataField.TIME_ID.getValue(), time);
                map.put(DataField.RES_INS_ID.getValue(), resId);
                map.putAll(inventory);
                map.putAll(indicator);
                // Every requested column name appears in the row. It holds null when neither
                // inventory nor indicators supplied a value; existing values are left in place.
                dataReq.getColumn().forEach(column -> {
                    if (column.getName() != null) {
                        map.putIfAbsent(column.getName(), null);
                    }
                });
                LOGGER.info("map is {}", JsonUtil.toJson(map));
                // Threshold status is added before the map is stored, so the single map object
                // shared by allObj and objList carries it.
                retThresStatus(needAlarmInventory, thresholds, inventory, indicator, map);
                allObj.put(resId + time, map);
                objList.add(map);
            }
        }
        for (String key : needDelObj) {
            // Removal runs only after all rows are collected, because a row can be superseded by
            // any later result. List.remove drops the first element equal to the superseded map.
            objList.remove(allObj.get(key));
        }
        List<Map<String, Object>> orderList = getOrderList(objList, dataReq);
        // A null total stays 0. Otherwise every skipped or superseded row is subtracted from the
        // engine's total.
        resp.setTotal(resp.getTotal() == null ? 0L : resp.getTotal() - delCount);
        return orderList;
    }

    /**
     * Narrows the thresholds to this row's inventory, then stores the evaluated status under
     * thresStatus. On a ServiceException only a warning is logged, and the row is kept without
     * thresStatus.
     */
    private static void retThresStatus(List<String> needAlarmInventory, List<IndicatorThreshold> thresholds,
        Map<String, String> inventory, Map<String, Double> indicator, Map<String, Object> map) {
        try {
            List<IndicatorThreshold> newThresholds = ThresholdUtil.getNewThreshold(needAlarmInventory, inventory,
                thresholds);
            map.put("thresStatus", ThresholdUtil.getThresholdInfo(indicator, needAlarmInventory, newThresholds));
        } catch (ServiceException e) {
            LOGGER.warn("get threshold error", e);
        }
    }

    /**
     * Sorting uses the first order entry only. Keys containing "_p" compare as strings; all other
     * keys compare as Double indicator values. Order "A" sorts ascending, and any other value
     * sorts descending through reversed(). With no orders, the list is returned in collection
     * order.
     */
    private static synchronized List<Map<String, Object>> getOrderList(List<Map<String, Object>> objList,
            DataQueryDto dataReq) {
        if (!dataReq.getOrders().isEmpty()) {
            orderKey = dataReq.getOrders().get(0).getColumn();
            orderType = dataReq.getOrders().get(0).getOrder();
            if ("A".equals(orderType)) {
                return orderKey.contains("_p") ? objList.stream()
                        .sorted(Comparator.comparing(DataQueryUtil::comparingByOrderProp))
                        .collect(Collectors.toList()) : objList.stream()
                        .sorted(Comparator.comparing(DataQueryUtil::comparingByOrderIndicator))
                        .collect(Collectors.toList());
            } else {
                return orderKey.contains("_p") ? objList.stream()
                        .sorted(Comparator.comparing(DataQueryUtil::comparingByOrderProp).reversed())
                        .collect(Collectors.toList()) : objList.stream()
                        .sorted(Comparator.comparing(DataQueryUtil::comparingByOrderIndicator).reversed())
                        .collect(Collectors.toList());
            }
        }
        return objList;
    }

    /**
     * A null indicator value maps to Double.MAX_VALUE when ascending, which puts it last. When
     * descending it maps to -1, which places it after any value above -1 once the order is
     * reversed.
     */
    private static Double comparingByOrderIndicator(Map<String, Object> map) {
        if (null == map.get(orderKey)) {
            if ("A".equals(orderType)) {
                return Double.MAX_VALUE;
            } else {
                return -1D;
            }
        }
        return (Double) map.get(orderKey);
    }

    /**
     * A missing property compares as the empty string, so it sorts first when ascending and last
     * when descending.
     */
    private static String comparingByOrderProp(Map<String, Object> map) {
        return null == map.get(orderKey) ? "" : (String) map.get(orderKey);
    }

    /**
     * True when the same resource was already recorded at the same or a later time, meaning the
     * current row is stale.
     */
    private static boolean isExistAlready(String resId, Long time, Long exitTime) {
        return resId != null && exitTime != null && exitTime >= time;
    }

    /**
     * Any casing of the key resId maps to the RES_INS_ID field. Keys made only of digits (at most
     * 36) are renamed through DataField.getPropField for this resource type. All other keys pass
     * through unchanged.
     */
    private static Map<String, String> getInventory(String resTypeId, Map<String, String> inventory) {
        // 设置资源属性
        Map<String, String> mapResult = new HashMap<>(inventory.size());
        for (Map.Entry<String, String> info : inventory.entrySet()) {
            String key = info.getKey();
            if ("resId".equalsIgnoreCase(key)) {
                mapResult.put(DataField.RES_INS_ID.getValue(), info.getValue());
            } else if (Pattern.matches("[0-9]{0,36}", key)) {
                key = DataField.getPropField(resTypeId, key);
                mapResult.put(key, info.getValue());
            } else {
                mapResult.put(key, info.getValue());
            }
        }
        return mapResult;
    }

    /**
     * Drops entries whose value is at or below ERROR_VALUE; null values are kept. Numeric keys are
     * renamed through DataField.getIndiField. Example: -2.0E9 is dropped, while -1.0E9 is kept.
     */
    private static Map<String, Double> getIndicators(String resTypeId, Map<String, Double> indicator) {
        // 设置指标
        Map<String, Double> mapResult = new HashMap<>(indicator.size());
        for (Map.Entry<String, Double> info : indicator.entrySet()) {
            // 指标err错误时会返回-1.87E9，进行过滤
            Double value = info.getValue();
            if (value != null && value <= ERROR_VALUE) {
                continue;
            }

            String key = info.getKey();
            if (Pattern.matches("[0-9]{0,36}", key)) {
                key = DataField.getIndiField(resTypeId, key);
                mapResult.put(key, info.getValue());
            } else {
                mapResult.put(key, info.getValue());
            }
        }
        return mapResult;
    }
}
