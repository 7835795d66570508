/*
 * Filters the alarm messages built by the parent generator for traffic plunge indicators, using
 * per-resource flags kept in the shared TrafficPlungeCache singleton. generateAlarmMsgs first
 * reads two flags for each traffic plunge indicator: the current-period SLA flag and the
 * previous-period traffic plunge flag. Each entry is cleared as it is read; then the
 * previous-period entries of both kinds are cleared, and only then does the parent build the
 * messages. Create messages survive only when both flags for their resource are true, and clear
 * messages are dropped when they carry a threshold. Messages for other indicators pass through
 * unchanged.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmMsgGenerator;
import com.misara.srv.alarm.model.IndicatorID;
import com.misara.srv.alarm.model.IndicatorType;
import com.misara.srv.alarm.model.IndicatorValueID;
import com.misara.srv.alarm.model.ResId;
import com.misara.srv.alarm.model.ResIndicatorID;
import com.misara.srv.alarm.utils.SpecialIndicatorsUtils;
import com.misara.srv.alarm.utils.TrafficPlungeCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The leasedline alarm msg generator
 *
 */
public class LeasedlineAlarmMsgGenerator extends CloudsopAlarmMsgGenerator {
    private static final OssLog LOGGER = OssLogFactory
        .getLogger(LeasedlineAlarmMsgGenerator.class);

    /**
     * Converts the period, given in seconds, to the millisecond unit of indicator times; because
     * it is a long, period * SECOND_TO_MILLIS is a long product and large periods cannot overflow
     * int.
     */
    private static final long SECOND_TO_MILLIS = 1000L;

    /**
     * The constructor
     *
     * @param cloudsopAlarmManager the cloudsopAlarmManager
     */
    public LeasedlineAlarmMsgGenerator(CloudsopAlarmManager cloudsopAlarmManager) {
        super(cloudsopAlarmManager);
    }

    /**
     * Generate alarm msg list for the traffic and sla indicator.
     *
     * @param alarmIndicators alarm indicators
     * @return generated alarm list
     */
    @Override
    public List<AlarmMsg> generateAlarmMsgs(List<AlarmIndicator> alarmIndicators) {
        // Null or empty input returns an immutable empty list, so callers must not add to the
        // result in that case.
        if (CollectionUtils.isEmpty(alarmIndicators)) {
            return Collections.emptyList();
        }

        // Both status maps must be built before delSlaAndBWUCache runs, because the
        // previous-period traffic plunge entry they read is one of the entries it clears.
        Map<ResId, Boolean> allSlaNotCriticalMap = getSlaStatus(alarmIndicators);
        Map<ResId, Boolean> prePeriodBWUNotLowMap = getPrePeriodBWUStatus(alarmIndicators);
        delSlaAndBWUCache(alarmIndicators);

        // Removal goes through the iterator, so the list returned by the parent must support
        // remove.
        List<AlarmMsg> alarmMsgs = super.generateAlarmMsgs(alarmIndicators);
        Iterator<AlarmMsg> itr = alarmMsgs.iterator();
        while (itr.hasNext()) {
            AlarmMsg alarmMsg = itr.next();
            // Messages that are not CloudsopAlarmMsg carry no indicator to inspect and are kept as
            // they are.
            if (!(alarmMsg instanceof CloudsopAlarmMsg)) {
                continue;
            }
            CloudsopAlarmMsg cloudsopAlarmMsg = (CloudsopAlarmMsg) (alarmMsg);
            String resSpecId = cloudsopAlarmMsg.getIndicator().getResSpecId();
            String resInsId = cloudsopAlarmMsg.getIndicator().getResId();
            String indicatorId = cloudsopAlarmMsg.getIndicator().getIndicator();

            if (isTrafficPlungeAlarm(resSpecId, indicatorId)) {
                // Parsed only after isTrafficPlungeAlarm has accepted the spec id as an integer.
                Integer resSpec = Integer.valueOf(resSpecId);
                ResId resId = ResId.build(resSpec, resInsId);
                // A resource missing from either map yields null here, which
                // slaCriticalOrPreBWULow treats like false, so its create message is dropped.
                Boolean isResSlaNotCritical = allSlaNotCriticalMap.get(resId);
                Boolean isResPreBWUNotLow = prePeriodBWUNotLowMap.get(resId);
                // A message is either CLEAR or CREATE, so at most one of the two branches removes
                // it and remove is never called twice for one element.
                if (isClearAlarm(alarmMsg) && isBWULow(cloudsopAlarmMsg)) {
                    itr.remove();
                    LOGGER.info("[KeyInfo]remove a invalid traffic plunge clear alarmmsg: {}",
                        JsonUtil.toJson(cloudsopAlarmMsg));
                }

                // Example: an SLA flag of true with a previous BWU flag of false makes this true
                // and the create message is removed; only true and true keeps it.
                if (isCreateAlarm(alarmMsg) && slaCriticalOrPreBWULow(isResSlaNotCritical, isResPreBWUNotLow)) {
                    itr.remove();
                    LOGGER.info("[KeyInfo]remove a invalid traffic plunge create alarmmsg: {}",
                        JsonUtil.toJson(cloudsopAlarmMsg));
                }
            }
        }
        return alarmMsgs;
    }

    /**
     * Treats a message as low bandwidth use when it carries a threshold, the only test applied to
     * clear messages.
     */
    private boolean isBWULow(CloudsopAlarmMsg cloudsopAlarmMsg) {
        return cloudsopAlarmMsg.getThreshold() != null;
    }

    private boolean isClearAlarm(AlarmMsg alarmMsg) {
        return alarmMsg.getAlarmMsgCategory() == AlarmMsgCategory.CLEAR;
    }

    /**
     * True unless both flags are present and true; a null from a missing map entry counts the same
     * as false.
     */
    private boolean slaCriticalOrPreBWULow(Boolean isResSlaNotCritical, Boolean isResPreBWUNotLow) {
        return isResSlaNotCritical == null || isResPreBWUNotLow == null || Boolean.FALSE.equals(isResSlaNotCritical)
                || Boolean.FALSE.equals(isResPreBWUNotLow);
    }

    /**
     * Clears the previous-period traffic plunge and SLA cache entries for every traffic plunge
     * indicator in the batch, so flags from the period before the current one do not stay in the
     * cache.
     */
    private void delSlaAndBWUCache(List<AlarmIndicator> alarmIndicators) {
        for (AlarmIndicator alarmIndicator : alarmIndicators) {
            if (alarmIndicator instanceof CloudsopAlarmIndicator) {
                CloudsopAlarmIndicator cloudsopAlarmIndicator = (CloudsopAlarmIndicator) alarmIndicator;
                String resSpecId = cloudsopAlarmIndicator.getResSpecId();
                String indicator = cloudsopAlarmIndicator.getIndicator();
                if (!isTrafficPlungeAlarm(resSpecId, indicator)) {
                    continue;
                }

                Integer resSpec = Integer.valueOf(resSpecId);
                String resInsId = cloudsopAlarmIndicator.getResId();
                int period = cloudsopAlarmIndicator.getPeriodSecond();
                long timeId = cloudsopAlarmIndicator.getTime();
                // Example: a 300 second period at time 1,000,000 ms gives 1,000,000 - 300,000 =
                // 700,000 ms, the key time of the previous period.
                long prePeriodTimeId = timeId - period * SECOND_TO_MILLIS;

                // The third argument is null for both keys, matching the keys built when the
                // status flags are read.
                ResIndicatorID trafficPlungeRedIndiID =
                    ResIndicatorID.build(resSpec, resInsId, null, IndicatorType.TRAFFIC_PLUNGE);
                ResIndicatorID slaRedIndiID =
                    ResIndicatorID.build(resSpec, resInsId, null, IndicatorType.SLA);

                delCache(trafficPlungeRedIndiID, period, prePeriodTimeId);
                delCache(slaRedIndiID, period, prePeriodTimeId);
            }
        }
    }

    /**
     * The key combines resource, indicator type, period and time, so cached entries for other
     * periods or types are left alone.
     */
    private void delCache(ResIndicatorID resIndicatorID, int period, long timeId) {
        IndicatorValueID indicatorValueID = IndicatorValueID.build(resIndicatorID, period, timeId);
        TrafficPlungeCache.getInstance().clearIndicatorValue(indicatorValueID);
    }

    /**
     * Maps each traffic plunge resource to whether its traffic plunge value in the previous period
     * was over the limit; the value is true if any indicator for the same resource reads true.
     */
    private Map<ResId, Boolean> getPrePeriodBWUStatus(List<AlarmIndicator> alarmIndicators) {
        Map<ResId, Boolean> prePeriodBWUStatus = new HashMap<>();
        for (AlarmIndicator alarmIndicator : alarmIndicators) {
            if (alarmIndicator instanceof CloudsopAlarmIndicator) {
                CloudsopAlarmIndicator cloudsopAlarmIndicator = (CloudsopAlarmIndicator) alarmIndicator;
                String resSpecId = cloudsopAlarmIndicator.getResSpecId();
                String indicator = cloudsopAlarmIndicator.getIndicator();
                if (!isTrafficPlungeAlarm(resSpecId, indicator)) {
                    continue;
                }
                // Parsed after the traffic plunge check, so a non-numeric spec id is skipped.
                Integer resSpec = Integer.valueOf(resSpecId);

                String resInsId = cloudsopAlarmIndicator.getResId();
                boolean isPrePeriodBWUNotLow = isPrePeriodBWUNotLow(cloudsopAlarmIndicator, resSpec, resInsId);
                ResId resId = ResId.build(resSpec, resInsId);
                // With logicalOr, two indicators on one resource reading false then true leave
                // true stored; the first reading alone creates the entry.
                prePeriodBWUStatus.merge(resId, isPrePeriodBWUNotLow, Boolean::logicalOr);
            }
        }
        return prePeriodBWUStatus;
    }

    /**
     * Reads the traffic plunge flag cached one period before the indicator's time and removes it
     * from the cache, so a second call with the same key returns false.
     */
    private boolean isPrePeriodBWUNotLow(CloudsopAlarmIndicator cloudsopAlarmIndicator, Integer resSpec,
        String resInsId) {
        int period = cloudsopAlarmIndicator.getPeriodSecond();
        long timeId = cloudsopAlarmIndicator.getTime();
        long prePeriodTimeId = timeId - period * SECOND_TO_MILLIS;
        ResIndicatorID trafficPlungeRedIndiID =
                ResIndicatorID.build(resSpec, String.valueOf(resInsId), null, IndicatorType.TRAFFIC_PLUNGE);
        IndicatorValueID indicatorValueID =
                IndicatorValueID.build(trafficPlungeRedIndiID, period, prePeriodTimeId);
        // A missing entry means no flag was stored for that period and counts as not over the
        // limit.
        Boolean overlimit = TrafficPlungeCache.getInstance().getIndicatorValue(indicatorValueID);
        if (overlimit == null) {
            overlimit = false;
        }
        TrafficPlungeCache.getInstance().clearIndicatorValue(indicatorValueID);
        return overlimit;
    }

    /**
     * Builds, per traffic plunge resource, the current-period SLA flag. Entries are ORed as in
     * getPrePeriodBWUStatus, so a duplicate indicator whose cache entry the first read already
     * cleared cannot turn a true back to false.
     */
    private Map<ResId, Boolean> getSlaStatus(List<AlarmIndicator> alarmIndicators) {
        Map<ResId, Boolean> slaStatus = new HashMap<>();
        for (AlarmIndicator alarmIndicator : alarmIndicators) {
            if (alarmIndicator instanceof CloudsopAlarmIndicator) {
                CloudsopAlarmIndicator cloudsopAlarmIndicator = (CloudsopAlarmIndicator) alarmIndicator;
                String resSpecId = cloudsopAlarmIndicator.getResSpecId();
                String indicator = cloudsopAlarmIndicator.getIndicator();
                if (!isTrafficPlungeAlarm(resSpecId, indicator)) {
                    continue;
                }
                // Parsed after the traffic plunge check, so a non-numeric spec id is skipped.
                Integer resSpec = Integer.valueOf(resSpecId);

                String resInsId = cloudsopAlarmIndicator.getResId();
                boolean allSlaNotCritical = isAllSlaNotCritical(cloudsopAlarmIndicator, resSpec, resInsId);
                ResId resId = ResId.build(resSpec, resInsId);
                slaStatus.merge(resId, allSlaNotCritical, Boolean::logicalOr);
            }
        }
        return slaStatus;
    }

    /**
     * Unlike isPrePeriodBWUNotLow, it keys the lookup on the indicator's own time rather than the
     * previous period, returns the cached SLA flag or false if absent, and clears the entry after
     * reading.
     */
    private boolean isAllSlaNotCritical(CloudsopAlarmIndicator cloudsopAlarmIndicator,
            Integer resSpec, String resInsId) {
        int period = cloudsopAlarmIndicator.getPeriodSecond();
        long timeId = cloudsopAlarmIndicator.getTime();
        ResIndicatorID slaRedIndiID =
                ResIndicatorID.build(resSpec, String.valueOf(resInsId), null, IndicatorType.SLA);
        IndicatorValueID indicatorValueID =
                IndicatorValueID.build(slaRedIndiID, period, timeId);
        Boolean overlimit = TrafficPlungeCache.getInstance().getIndicatorValue(indicatorValueID);
        if (overlimit == null) {
            overlimit = false;
        }
        TrafficPlungeCache.getInstance().clearIndicatorValue(indicatorValueID);
        return overlimit;
    }

    /**
     * Parses both ids as integers and asks SpecialIndicatorsUtils whether the pair is a traffic
     * plunge indicator. Integer.valueOf throws NumberFormatException for null or non-numeric text,
     * which is logged and answered with false, so callers can parse resSpecId without a catch once
     * this returns true.
     */
    private boolean isTrafficPlungeAlarm(String resSpecId, String indicatorId) {
        Integer resSpec;
        Integer indicator;

        try {
            resSpec = Integer.valueOf(resSpecId);
            indicator = Integer.valueOf(indicatorId);
            IndicatorID alarmIndicatorId = IndicatorID.build(resSpec, indicator);
            return SpecialIndicatorsUtils.isTrafficPlungeIndicators(alarmIndicatorId);
        } catch (NumberFormatException e) {
            LOGGER.error("invaid resSpec {} or indicatorId {} format", resSpecId, indicatorId);
            return false;
        }
    }

    private boolean isCreateAlarm(AlarmMsg alarmMsg) {
        return alarmMsg.getAlarmMsgCategory() == AlarmMsgCategory.CREATE;
    }
}
