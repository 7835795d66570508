/*
 * Resolves the threshold map for a resource indicator and picks the threshold that an indicator
 * value breaches. getThreshold looks up the indicator's config and, when the config says the
 * threshold is related, redirects to a linked resource through getRelatedResIndiID. It then asks
 * the provider for the resolved config's threshold source. findThreshold is applied to the
 * returned map and returns the first threshold, in ascending key order, whose isRaise accepts the
 * value.
 */
package com.misara.srv.alarm.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.ThresholdSourceType;
import com.misara.mbbcbb.alarm.service.threshold.inf.IThresholdProvider;
import com.misara.srv.alarm.LeasedLineAlarmIndicatorConfigMgr;
import com.misara.srv.alarm.LeasedLineInvManager;
import com.misara.srv.alarm.ThresholdProviderUtils;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.model.ResIndicatorID;
import com.misara.srv.alarm.model.ThresholdRelation;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public final class ThresholdUtils
{
    private static final OssLog LOGGER = OssLogFactory.getLogger(ThresholdUtils.class);

    private ThresholdUtils()
    {
        // 工具类，不能实例化
    }

    public static Map<Integer, AbstractThreshold> getThreshold(int period, String resId, Integer resSpecId,
                                                               int indicatorID)
    {
        // Both config lookups here pass 0 as the third argument; a missing config means there is
        // no threshold, and the method returns null.
        AlarmIndicatorConfig alarmIndicatorConfig = LeasedLineAlarmIndicatorConfigMgr.getInstance()
                .getIndicatorConfig(resSpecId, indicatorID, 0);
        if (alarmIndicatorConfig == null) {
            return null;
        }
        ResIndicatorID resIndicatorID = ResIndicatorID.build(resSpecId, resId, indicatorID, null);
        // For a related source, the id is replaced by the destination of the threshold relation.
        // Otherwise the original spec, resource and indicator are kept and looked up again below.
        if (alarmIndicatorConfig.getThresholdSource() == ThresholdSourceType.RELATED.getType()) {
            resIndicatorID = getRelatedResIndiID(resIndicatorID);
        }
        if (resIndicatorID == null) {
            return null;
        }
        Integer relatedResSpecId = resIndicatorID.getResSpecId();
        Integer relatedIndicatorId = resIndicatorID.getIndicatorId();
        // The source type is read from the resolved indicator's config, not the caller's, so a
        // related indicator uses whatever source its destination declares.
        AlarmIndicatorConfig relatedConfig = LeasedLineAlarmIndicatorConfigMgr.getInstance()
                .getIndicatorConfig(relatedResSpecId, relatedIndicatorId, 0);
        if (relatedConfig == null) {
            return null;
        }
        Integer thresholdSource = relatedConfig.getThresholdSource();

        // 配置中的阈值来源可能无法识别，此时不取阈值
        ThresholdSourceType thresholdSourceType = ThresholdSourceType.fromType(thresholdSource);
        if (thresholdSourceType == null) {
            return null;
        }

        String relatedResId = resIndicatorID.getResId();
        IThresholdProvider thresholdProvider = ThresholdProviderUtils.getThresholdProviderInstance(thresholdSourceType);

        Map<Integer, AbstractThreshold> thresholds = thresholdProvider
                .getThreshold(String.valueOf(relatedResSpecId), relatedResId, String.valueOf(relatedIndicatorId));

        // PROPERTY sources fall back to the CONFIGURED provider when they return null or an empty
        // map; other source types return their result as is.
        if (thresholdSourceType == ThresholdSourceType.PROPERTY && MapUtils.isEmpty(thresholds)) {
            IThresholdProvider configedThresholdProvider = ThresholdProviderUtils
                    .getThresholdProviderInstance(ThresholdSourceType.CONFIGURED);
            thresholds = configedThresholdProvider.getThreshold(String.valueOf(relatedResSpecId), relatedResId,
                    String.valueOf(relatedIndicatorId));
        }

        return thresholds;
    }

    public static ResIndicatorID getRelatedResIndiID(ResIndicatorID resIndicatorID)
    {
        Integer oldResSpecId = resIndicatorID.getResSpecId();
        Integer oldIndicatorId = resIndicatorID.getIndicatorId();
        ThresholdRelation thresholdRelation = LeasedLineAlarmIndicatorConfigMgr.getInstance()
                .getThresholdRelation(oldResSpecId, oldIndicatorId);
        if (thresholdRelation == null) {
            LOGGER.error("{}:{} should get threshold from other res, but relation not found", oldResSpecId,
                    oldIndicatorId);
            return null;
        }

        String oldResId = resIndicatorID.getResId();
        // The link field id is turned into a string and used as the inventory property name on the
        // source resource; that property's value becomes the destination resource id.
        String linkField = String.valueOf(thresholdRelation.getLinkField());
        String newResId = LeasedLineInvManager.getInstance().getInvProperty(String.valueOf(oldResSpecId), oldResId,
                linkField);
        if (newResId == null) {
            LOGGER.error("faild to get linked resId for {}:{}", oldResSpecId, oldResId);
            return null;
        }

        // The new id keeps the looked-up resource id but takes its spec and indicator from the
        // relation's destination fields.
        return ResIndicatorID.build(thresholdRelation.getDstResSpecID(), newResId, thresholdRelation.getDstIndicatorID(),
                null);
    }

    public static AbstractThreshold findThreshold(double indicatorValue, Map<Integer, AbstractThreshold> thresholds)
    {
        if (MapUtils.isEmpty(thresholds)) {
            return null;
        }
        // 按key从小到大排序
        Object[] sortedKeys = thresholds.keySet().toArray();
        // Keys sort by natural order, so a map keyed {3, 1, 2} is checked 1, 2, 3, and lower keys
        // win when several thresholds are raised.
        Arrays.sort(sortedKeys);

        for (Object key : sortedKeys) {
            AbstractThreshold threshold = thresholds.get(key);

            if (threshold != null && threshold.isRaise(indicatorValue)) {
                return threshold;
            }
        }
        return null;
    }
}
