/*
 * Pulls performance records from a Kafka consumer and, for traffic-plunge resource specs, records
 * per-resource overlimit flags in TrafficPlungeCache. getPerfData reads the raw period from
 * RawPeriodConfigUtils on every call. When that period changes, it drops the subscription so that
 * subsKafkaTopic unsubscribes the previous topic map and subscribes again with one topic per
 * configured resource spec at the new period in minutes. A failure to subscribe, a failed poll or
 * an empty poll sets the no-more-data flag and returns null. preProcessData hands each record to
 * cacheSlaAndBWU, which checks thresholds per indicator, and handleCache writes resource-level
 * entries keyed by period and collect time.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.calculation.sdk.perfdata.bean.ListWindowOfResIndValue;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceID;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.calculation.sdk.util.LJKafkaConsumer;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.srv.alarm.model.IndicatorID;
import com.misara.srv.alarm.model.IndicatorType;
import com.misara.srv.alarm.model.IndicatorValueID;
import com.misara.srv.alarm.model.ResIndicatorID;
import com.misara.srv.alarm.utils.SpecialIndicatorsUtils;
import com.misara.srv.alarm.utils.ThresholdUtils;
import com.misara.srv.alarm.utils.TrafficPlungeCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections4.CollectionUtils;

public class ODAEAlarmIndicatorGenerator extends LeasedLineAlarmIndicatorGenerator {
    private static final OssLog LOGGER = OssLogFactory.getLogger(ODAEAlarmIndicatorGenerator.class);

    private static final String KAFKA_CONSUMER_GROUP_PREFIX = "IpLeasedlineConsumers";

    private static final long SECOND_TO_MILLIS = 1000L;

    private static final int CRIICAL_ALARM_LEVEL = 1;

    /**
     * The group name has the creation time in milliseconds appended, so instances created in
     * different milliseconds join different consumer groups.
     */
    private final LJKafkaConsumer kafkaConsu = new LJKafkaConsumer(KAFKA_CONSUMER_GROUP_PREFIX + System.currentTimeMillis());

    /**
     * Starts false, so the first getPerfData call subscribes. It is also cleared on a period
     * change to force a resubscription.
     */
    private volatile boolean subscribeSuccess;

    /**
     * periodMinute is always periodSecond / 60, and both defaults match the 300-second default in
     * RawPeriodConfigUtils.
     */
    private volatile int periodMinute = 5;

    private volatile int periodSecond = 300;

    /**
     * Maps each resource spec ID to its list of period minutes. It is kept after subscribing so
     * the next resubscription can unsubscribe exactly this map.
     */
    private Map<Integer, List<Integer>> allTopicNames = new HashMap<>();

    public ODAEAlarmIndicatorGenerator(LinkedBlockingQueue<AlarmIndicator> alarmIndicatorsQueue) {
        super(alarmIndicatorsQueue);
    }


    /**
     * Synchronized so concurrent callers never resubscribe or poll at the same time. A null return
     * means stop, and once the no-more-data flag is set, later calls return null until it is
     * cleared elsewhere.
     */
    @Override
    protected synchronized List<ResourceIndicatorValues> getPerfData() {
        if (isNoMoreData()) {
            return null;
        }
        // 判断周期有没变化，如果变化则要变化订阅topic
        int rawPeriodSeconds = RawPeriodConfigUtils.getRawPeriodSeconds();
        // Example: a configured period of 900 seconds gives periodSecond 900 and periodMinute 15.
        // Integer division turns 90 seconds into 1 minute.
        if (rawPeriodSeconds != periodSecond) {
            LOGGER.warn("[KeyInfo]raw period Changed");
            periodSecond = rawPeriodSeconds;
            periodMinute = rawPeriodSeconds / 60;
            subscribeSuccess = false;
        }
        if (!subscribeSuccess) {
            subsKafkaTopic();
            // Checked again because subsKafkaTopic reports failure only through the flag.
            if (!subscribeSuccess) {
                setNoMoreData(true);
                return null;
            }
        }
        ListWindowOfResIndValue perfDataListWindow = kafkaConsu.pollPerfData();

        // poll不到数据按没数据处理
        if (perfDataListWindow == null || perfDataListWindow.getListWindow() == null) {
            LOGGER.error("getCahceData failed");
            setNoMoreData(true);
            return null;
        }

        List<ResourceIndicatorValues> perfDatas = perfDataListWindow.getListWindow().getData();
        if (CollectionUtils.isEmpty(perfDatas)) {
            LOGGER.info("No more perfdata in pipeline now");
            setNoMoreData(true);
            return null;
        }
        return perfDatas;
    }



    // 在初始化和周期变化时调用，采取unSubscribe全部oldTopic的方式重新订阅mySelfTopic
    private synchronized void subsKafkaTopic() {
        if (subscribeSuccess) { // 已订阅成功则不重复订阅
            return;
        }
        // Previous topics are released before the new map replaces the field; otherwise the old
        // map would be lost and never unsubscribed.
        if (!allTopicNames.isEmpty()) {
            LOGGER.warn("will unsubscribe topics: {}", JsonUtil.toJson(allTopicNames));
            kafkaConsu.destroyedSubscribe(allTopicNames);
        }
        allTopicNames = getAllPerfTopics();
        LOGGER.warn("will subscribe topics: {}", JsonUtil.toJson(allTopicNames));
        // The result becomes the flag that getPerfData tests, so a failed registration stops this
        // round and is retried on the next call.
        subscribeSuccess = kafkaConsu.regSubscribe(allTopicNames);
        if (!subscribeSuccess) {
            LOGGER.error("subscribe dataset:[{}] fail", allTopicNames);
        }
    }

    /**
     * Each configured spec maps to a one-element list holding the current minute period. For
     * example, specs {10, 20} at 5 minutes give {10: [5], 20: [5]}, and no configured specs give
     * an empty map.
     */
    private Map<Integer, List<Integer>> getAllPerfTopics() {
        Set<Integer> allResSpecIDS = LeasedLineAlarmIndicatorConfigMgr.getInstance().getAllConfigedResSpecIDs();
        Map<Integer, List<Integer>> allTopicNames = new HashMap<>(allResSpecIDS.size());
        for (Integer resSepcID : allResSpecIDS) {
            allTopicNames.put(resSepcID, Arrays.asList(periodMinute));
        }
        return allTopicNames;
    }


    /**
     * Only specs that SpecialIndicatorsUtils marks as traffic-plunge specs reach the cache; other
     * records pass through untouched.
     */
    @Override
    protected void preProcessData(ResourceIndicatorValues perfData) {
        ResourceID id = perfData.getId();
        int resSpec = id.getResourceSpecID();
        // 只有流量骤降规格才判断流量骤降
        if (!SpecialIndicatorsUtils.isTrafficPlungeSepc(resSpec)) {
            return;
        }
        cacheSlaAndBWU(perfData);
    }

    /**
     * 流量骤降缓存组装
     */
    private void cacheSlaAndBWU(ResourceIndicatorValues perfData) {
        int[] indicatorIDs = perfData.getIndicators();
        double[] indicatorValues = perfData.getIndicatorValues();

        // IDs and values are matched by index, so a length mismatch drops the whole record rather
        // than pairing wrong values.
        if (indicatorIDs == null || indicatorValues == null || indicatorIDs.length != indicatorValues.length) {
            LOGGER.warn("[Warn]: cacheSlaAndBWU invalid params.");
            return;
        }

        int resSpec = perfData.getId().getResourceSpecID();
        long resId = perfData.getId().getResourceID();
        int period = perfData.getId().getPeriod();
        long timeId = perfData.getId().getCollectTime();

        // Each flag is an OR over the record's indicators. Once a flag is true, the remaining
        // indicators of that type skip the threshold lookup.
        boolean trafficPlungeOverlimit = false;
        boolean slaCritical = false;
        for (int i = 0; i < indicatorIDs.length; i++) {
            int indicatorId = indicatorIDs[i];
            IndicatorID indicatorID = IndicatorID.build(resSpec, indicatorId);
            IndicatorType indicatorType = SpecialIndicatorsUtils.getIndicatorType(indicatorID);
            if (indicatorType == IndicatorType.SLA || indicatorType == IndicatorType.TRAFFIC_PLUNGE) {
                ResIndicatorID resIndicatorID = ResIndicatorID.build(resSpec, String.valueOf(resId), indicatorId, indicatorType);
                IndicatorValueID indicatorValueID = IndicatorValueID.build(resIndicatorID, period, timeId);
                double indicatorValue = indicatorValues[i];
                if (indicatorType == IndicatorType.SLA && !slaCritical) {
                    slaCritical = isSlaCritical(indicatorValueID, indicatorValue);
                }
                if (indicatorType == IndicatorType.TRAFFIC_PLUNGE && !trafficPlungeOverlimit) {
                    trafficPlungeOverlimit = isTrafficPlungeOverlimit(indicatorValueID, indicatorValue);
                }
            }
        }

        // The null indicator ID and type make this a resource-level key shared by all indicators
        // of the record.
        ResIndicatorID redIndiID = ResIndicatorID.build(resSpec, String.valueOf(resId), null, null);
        IndicatorValueID indicatorValueID = IndicatorValueID.build(redIndiID, period, timeId);

        handleCache(indicatorValueID, trafficPlungeOverlimit, slaCritical);

    }


    /**
     * 缓存处理
     */
    private void handleCache(IndicatorValueID indicatorValueID, boolean trafficPlungeOverlimit, boolean slaCritical) {
        // The cached keys differ from the incoming one only in the indicator type, TRAFFIC_PLUNGE
        // or SLA, with no indicator ID.
        Integer resSpec = indicatorValueID.getResIndicatorID().getResSpecId();
        String resId = indicatorValueID.getResIndicatorID().getResId();
        int period = indicatorValueID.getPeriod();
        long timeId = indicatorValueID.getTimeId();

        ResIndicatorID trafficPlungeRedIndiID = ResIndicatorID.build(resSpec, String.valueOf(resId), null, IndicatorType.TRAFFIC_PLUNGE);

        ResIndicatorID slaRedIndiID = ResIndicatorID.build(resSpec, String.valueOf(resId), null, IndicatorType.SLA);
        // 不超限，清除上一周期的缓存
        if (!trafficPlungeOverlimit) {
            // The period is multiplied by 1000 and subtracted as milliseconds, so period 300 and
            // collect time T give T - 300000. The int times long product is computed as a long.
            long prePeriodTimeId = timeId - period * SECOND_TO_MILLIS;
            deleteOverlimitCache(trafficPlungeRedIndiID, period, prePeriodTimeId);
        } else {
            // The SLA entry is written only when a plunge is over the limit, carrying whether an
            // SLA indicator hit a critical threshold.
            addOverlimitCache(slaRedIndiID, period, timeId, slaCritical);
        }
        // The traffic-plunge entry is written for every record, with true or false, after any
        // clearing of the previous period.
        addOverlimitCache(trafficPlungeRedIndiID, period, timeId, trafficPlungeOverlimit);
    }

    /**
     * Both helpers wrap the ID into a per-period, per-time key for the shared TrafficPlungeCache
     * singleton.
     */
    private void addOverlimitCache(ResIndicatorID resIndicatorID, int period, long timeId, boolean overlimit) {
        IndicatorValueID indicatorValueID = IndicatorValueID.build(resIndicatorID, period, timeId);
        TrafficPlungeCache.getInstance().addIndicatorValue(indicatorValueID, overlimit);
    }

    private void deleteOverlimitCache(ResIndicatorID resIndicatorID, int period, long timeId) {
        IndicatorValueID indicatorValueID = IndicatorValueID.build(resIndicatorID, period, timeId);
        TrafficPlungeCache.getInstance().clearIndicatorValue(indicatorValueID);
    }

    /**
     * 获取超限通知规格中的阈值
     */
    private AbstractThreshold getOverlimitThreshold(IndicatorValueID indicatorValueID, double indicatorValue) {
        // Thresholds are looked up by period, resource, spec and indicator, and findThreshold
        // picks the one the value matches; callers treat null as no threshold crossed.
        Map<Integer, AbstractThreshold> thresholds = ThresholdUtils.getThreshold(indicatorValueID.getPeriod(), indicatorValueID.getResIndicatorID().getResId(), indicatorValueID.getResIndicatorID().getResSpecId(), indicatorValueID.getResIndicatorID().getIndicatorId());

        return ThresholdUtils.findThreshold(indicatorValue, thresholds);
    }

    // 流量骤降超限处理
    private boolean isTrafficPlungeOverlimit(IndicatorValueID indicatorValueID, double indicatorValue) {
        // Any matched threshold, at any level, counts as over the limit.
        AbstractThreshold overLimitThreshold = getOverlimitThreshold(indicatorValueID, indicatorValue);
        return overLimitThreshold != null;
    }

    // SLA超限处理
    private boolean isSlaCritical(IndicatorValueID indicatorValueID, double indicatorValue) {
        // Only a matched threshold whose level is 1 counts; lower-priority matches return false.
        AbstractThreshold overLimitThreshold = getOverlimitThreshold(indicatorValueID, indicatorValue);
        return overLimitThreshold != null && (overLimitThreshold.getLevel() == CRIICAL_ALARM_LEVEL);
    }

}
