/*
 * Runs one alarm cycle for a single dataset on each handleJob call. It loads threshold alarm
 * templates from the database once, and periodically passes the local uncleared-alarm map to
 * alarmMgr.syncUnclearedAlarm. It then drains threshold events from Kafka into alarm records, and
 * clears open alarms that were not reported again. Two maps keyed by joined resource and indicator
 * IDs link these steps: raiseAlerts holds the cycle time at which each uuid was last reported, and
 * unclearAlarms holds the open FaultInfoNew alarms per uuid. dealTime is set first and read by
 * every later step, so sync, generation and clearing must run in that order.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.nce.analyzer.threshold.db.ResIndicatorMapper;
import com.huawei.nce.analyzer.threshold.model.NewModeTopic;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.AlarmConfig;
import com.misara.srv.alarm.generator.service.alarm.AlarmTopicRecord;
import com.misara.srv.alarm.generator.service.alarm.RawAlarmInfo;
import com.misara.srv.alarm.threshold.task.InitNewModelServiceTask;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.threshold.task.model.AlarmInfoModel;
import com.misara.srv.alarm.util.AlarmWorkerUtil;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 新流程告警生成worker
 */
public class AlarmNewModelWorker extends AlarmWorker {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmNewModelWorker.class);

    /**
     * Only its period set is read here: the period lengths in seconds that drive sync and clear
     * timing.
     */
    private final NewModeTopic.TopicInfo alertTopic;

    /**
     * 当前周期已经产生告警，key为uuid, | resIndkey | uuid | time |
     */
    private final Map<String, Map<String, Long>> raiseAlerts = new HashMap<>();

    /**
     * 该worker 处理的数据集下所有未清除的告警, key为uuid, value为告警| resSpecId_indi | uuid | faultinfo |
     */
    private final Map<String, Map<String, FaultInfoNew>> unclearAlarms = new HashMap<>();

    /**
     * 上次同步未清除告警的时间
     */
    private long lastSyncTime;

    /**
     * new model init
     */
    private boolean newModelInit;

    /**
     * 阈值模板
     */
    private Map<String, AlarmInfoModel> alarmTemplates;

    /**
     * The consumer and dataset name are kept by the parent class; alarmTemplates stays null until
     * handleJob first sees InitNewModelServiceTask report initialization.
     */
    public AlarmNewModelWorker(String datasetName, NewModeTopic.TopicInfo alertTopic, ODAEKafkaConsumer kafkaConsu) {
        super(kafkaConsu, datasetName);
        this.alertTopic = alertTopic;
    }

    @Override
    public void handleJob() {
        try {
            // One timestamp for the whole cycle: every uuid reported in this cycle is stamped with
            // this value, and cleanAlarms compares against it to keep alarms raised in this cycle.
            dealTime = System.currentTimeMillis();

            // If the load throws, newModelInit stays false and the cycle ends in the catch below,
            // so the load is tried again next cycle.
            if (!this.newModelInit && InitNewModelServiceTask.isNewModelInit()) {
                // 加载告警模板
                initAlarmTpl();
                this.newModelInit = true;
            }

            // 同步未清除告警
            syncUncleanAlarm();

            // 检查该数据集是否存在
            if (!RestconfQuery.isDatasetExist(this.datasetName)) {
                // A missing dataset ends the cycle after the sync, so neither new alarms nor
                // clears are produced for it.
                LOGGER.warn("dataSet not exist, datasetName: {}", this.datasetName);
                return;
            }

            // 处理告警(拉数据->解析原始告警->过滤->模板->产生告警->发送)
            batchGenerateAlarm();

            // 处理告警清除(要清除的=订阅的数据集下的所有告警-本次周期产生的告警)
            batchCleanAllAlarms();

        } catch (Throwable e) {
            // Catching Throwable keeps the worker running for the next cycle; a failure in any
            // step skips the steps after it for this cycle only.
            LOGGER.error("run errors {}", e);
        }
    }

    /**
     * 初始化告警模板
     * 
     * @throws ServiceException 告警模板为空
     */
    private void initAlarmTpl() throws ServiceException {
        ResIndicatorMapper resIndicatorMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ResIndicatorMapper.class);

        // An empty result throws, which ends handleJob before sync or generation for this cycle.
        List<AlarmInfoModel> alarmTpls = resIndicatorMapper.selectIndcAlarms();
        if (CollectionUtils.isEmpty(alarmTpls)) {
            throw new ServiceException(this.datasetName + " alarmTpls is null");
        }

        this.alarmTemplates = new HashMap<>(alarmTpls.size());

        for (AlarmInfoModel alarmTpl : alarmTpls) {
            // Keyed by metric key so generateAlarm can find a raw alarm's template by its metric;
            // if two rows share a key, the later row wins.
            this.alarmTemplates.put(alarmTpl.getMetricKey(), alarmTpl);
        }

    }

    /**
     * 获取性能告警拼的周期最小值的资源组ID
     *
     * @param periodSec
     *            数字
     * @return 资源组ID
     */
    private String getResGroupId(int periodSec) {
        // -1 maps to a fixed ID; any other period is appended to the prefix, e.g. 300 gives
        // "268382467300".
        if (periodSec == -1) {
            return "268382467100";
        }
        return "268382467" + periodSec;
    }

    /**
     * 流程发送性能数据和告警数据，以resid_indicator为一组对应,需要同步
     * 同步未清除的告警信息
     *
     * @throws ServiceException 周期集合为空
     */
    private void syncUncleanAlarm() throws ServiceException {
        // An empty set throws and ends the cycle in handleJob, so batchCleanAllAlarms never
        // reaches its iterator().next() call with an empty set.
        Set<String> periods = this.alertTopic.getPeriodSet();
        if (periods.isEmpty()) {
            throw new ServiceException("periodMap is empty, no metric for unclean alarm sync");
        }

        for (String period : periods) {
            // parseInt throws on a non-numeric period, which ends the cycle in handleJob.
            int periodSec = Integer.parseInt(period);
            final long unitConversion = 1000L;
            // Skip this period unless the cycle time is within the first 10 seconds after a period
            // boundary or a full period has passed since the last sync. Example with period 300:
            // at epoch second 1000000 the remainder is 100, so it syncs only if lastSyncTime is at
            // least 300000 ms old; at second 1000200 the remainder is 0 and it syncs.
            if ((this.dealTime / unitConversion % periodSec > 10L)
                    && (this.dealTime - this.lastSyncTime < periodSec * unitConversion)) {
                continue;
            }
            try {
                // 取该周期的资源组ID
                Map<Integer, Map<String, Map<String, FaultInfoNew>>> unclerAlarms = new HashMap<>();
                // The same unclearAlarms instance is passed, wrapped in a one-entry map keyed by
                // the period.
                unclerAlarms.put(periodSec, this.unclearAlarms);
                this.alarmMgr.syncUnclearedAlarm(unclerAlarms, getResGroupId(periodSec), periodSec);
            } catch (Exception e) {
                LOGGER.error("query unClearalarm failed", e);
            }
            // lastSyncTime is shared by all periods and is updated even when the sync failed; once
            // one period syncs, the others in the same loop sync only inside their own 10-second
            // window.
            this.lastSyncTime = this.dealTime;
        }
    }

    /**
     * For each key with uncleared alarms, clears every alarm not reported again within one period.
     */
    private void batchCleanAllAlarms() {
        for (Map.Entry<String, Map<String, FaultInfoNew>> entry : this.unclearAlarms.entrySet()) {
            String resIndiKey = entry.getKey();
            // The first period in the set's iteration order is used for every key.
            String periodSec = this.alertTopic.getPeriodSet().iterator().next();
            if (periodSec == null) {
                LOGGER.warn("{} clean alarm pass", resIndiKey);
                continue;
            }

            Map<String, FaultInfoNew> uncleanAlarm = entry.getValue();

            cleanAlarms(resIndiKey, Integer.parseInt(periodSec), uncleanAlarm);
        }
    }

    private void cleanAlarms(String resIndiKey, Integer periodSec, Map<String, FaultInfoNew> uncleanAlarm) {
        int count = 0;
        long currentTime = System.currentTimeMillis();
        // Clearing runs only around a period boundary: (seconds + 10) mod period is at most 10
        // when seconds mod period is in the last 10 seconds before the boundary or exactly on it.
        // Example with period 60: remainder 55 gives 65 mod 60 = 5, accepted; remainder 1 gives
        // 11, rejected. The current time is also tried because generation may have moved the clock
        // into the window after dealTime.
        if (((this.dealTime / 1000L + 10L) % periodSec <= 10L)
                || ((currentTime / 1000L + 10L) % periodSec <= 10L)) {
            // count is raised before the loop, so the map clearing and send below always run once
            // the window check passes.
            count++;
            LOGGER.warn("clean alarm all, resIndiKey: {}, periodSet: {}", resIndiKey, periodSec);

            // A missing key yields a fresh map, which is stored into raiseAlerts only if an alarm
            // is cleared.
            Map<String, Long> uuidAlert = this.raiseAlerts.getOrDefault(resIndiKey, new HashMap<>());

            for (Map.Entry<String, FaultInfoNew> alarmEntry : uncleanAlarm.entrySet()) {
                String uuid = alarmEntry.getKey();

                Long alertDealTime = uuidAlert.get(uuid);
                // An alarm stamped less than one period ago is kept; uuids reported in this cycle
                // carry the current dealTime, so the difference is zero and they are not cleared
                // in the same cycle.
                if (alertDealTime != null && this.dealTime - alertDealTime < periodSec * 1000L) {
                    LOGGER.info("clean alarm pass, res:{}, uuid:{}, dealTime:{}, alertDealTime:{}", resIndiKey, uuid,
                            this.dealTime, alertDealTime);
                    continue;
                }

                // Queued in alarmMgr; it is sent by the sendAlarm call after the loop.
                this.alarmMgr.constructClearedAlarm(alarmEntry.getValue());
                LOGGER.warn("clean alarm, res:{}, dealTime:{}", resIndiKey, this.dealTime);

                // Later clear checks for this uuid find no timestamp until it is reported again.
                uuidAlert.remove(uuid);
                this.raiseAlerts.put(resIndiKey, uuidAlert);
            }

            if (count > 0) {
                // The whole map for this key is emptied, including alarms kept by the check above.
                this.unclearAlarms.get(resIndiKey).clear();
                this.alarmMgr.sendAlarm();
            }

        } else {
            LOGGER.info("clean alarm pass, res:{}, dealTime:{}, currentTime:{}", resIndiKey,
                    (this.dealTime / 1000L + 10L) % periodSec,
                    (currentTime / 1000L + 10L) % periodSec);
        }
    }

    /**
     * 处理该数据下所有来自kafka的告警日志
     *
     * @throws ServiceException 处理失败
     */
    void batchGenerateAlarm() throws ServiceException {
        // No consumer means nothing is read; handleJob still runs the clear step afterward.
        if (null == this.kafkaConsu) {
            LOGGER.error("{} kafkaComsummer is null, return", this.datasetName);
            return;
        }

        Set<String> dataSetNames = new HashSet<>();
        dataSetNames.add(this.datasetName);
        // Subscription is requested every cycle before polling; on failure generation is skipped
        // but clearing still runs.
        if (!this.kafkaConsu.regSubscribe(dataSetNames)) {
            LOGGER.error("regiest dataset:[{}] fail", this.datasetName);
            return;
        }
        int genCount = 0;
        int loopCount = 0;
        int zeroSizeCount = 0;

        // With defaults, maxLoop is 30 and maxSize is 30 × 500 = 15000 events.
        int maxLoop = AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_loop_alert", 30);
        int maxSize =
                maxLoop * AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_size", 500);
        LOGGER.info("kafka query maxLoop:{}, maxsize:{}", maxLoop, maxSize);
        List<StreamEvent<Object, Object>> result = this.kafkaConsu.pollOriginPerfData(dataSetNames);
        // Stops after maxLoop further polls, when the batch held since the last flush reaches
        // maxSize, or after 5 empty polls in a row; the first poll above counts toward the first
        // batch.
        while (loopCount < maxLoop && result.size() < maxSize) {
            loopCount++;
            List<StreamEvent<Object, Object>> resultTmp =
                    this.kafkaConsu.pollOriginPerfData(dataSetNames);
            if (CollectionUtils.isEmpty(resultTmp)) {
                zeroSizeCount++;
            } else {
                zeroSizeCount = 0;
            }
            // Only consecutive empty polls count, since any non-empty poll resets the counter.
            if (zeroSizeCount == 5) {
                break;
            }
            result.addAll(resultTmp);

            // Every 10 polls the batch is turned into alarms and emptied, so with defaults flushes
            // happen after polls 10, 20 and 30.
            if (loopCount % 10 == 0) {
                genCount += generateAlarm(result);
                result.clear();
            }

        }
        // Flushes what remains when the loop ended between multiples of 10 or on empty polls.
        if (result.size() > 0) {
            genCount += generateAlarm(result);
            result.clear();
        }

        if (genCount > 0) {
            LOGGER.warn("get alert size: {}", genCount);
        }
    }

    /**
     * 讲原始告警数据从json转换成FaultInfoNew子类对象
     *
     * @param streamEventList 原始告警数据
     * @return 产生的告警数
     */
    private int generateAlarm(List<StreamEvent<Object, Object>> streamEventList) {

        LOGGER.warn("generateAlart size: {}", streamEventList.size());
        int genCount = 0;
        int invalidCount = 0;

        for (StreamEvent<Object, Object> streamEvent : streamEventList) {
            // A null value becomes the text "null", not an empty string, so it passes this check
            // and goes on to parsing.
            String rawAlarm = String.valueOf(streamEvent.getValue());
            if (StringUtils.isEmpty(rawAlarm)) {
                LOGGER.warn("alarm info is empty");
                continue;
            }

            // Each event has its own catch, so a bad event is logged and skipped without stopping
            // the batch.
            try {
                RawAlarmInfo alarmInfo = MAPPER.readValue(rawAlarm, RawAlarmInfo.class);
                // Null results and levels "0" and "6" are dropped and counted as invalid.
                if (!alarmInfoCheck(alarmInfo)) {
                    invalidCount++;
                    LOGGER.info("alarm info is invalid, metric:{}, level:{}, value:{}",
                            alarmInfo.getMetric(), alarmInfo.getLevel(), alarmInfo.getValue());
                    continue;
                }

                // 取出该告警对应的模板，填充RawAlarmInfo缺少的字段
                AlarmInfoModel alarmTemplate = this.alarmTemplates.get(alarmInfo.getMetric());
                // Metrics without a loaded template are skipped but not counted as invalid.
                if (null == alarmTemplate) {
                    LOGGER.warn("no alarm tpl for {}, period: {}", alarmInfo.getMetric(),
                            alarmInfo.getDimension().get("period"));
                    continue;
                }
                // 解析性能数据dimension字段，生成对应的uuid等
                alarmInfo.praseDimension();

                // 填充其余一些需要的数据
                fillAlarmInfo(alarmInfo, alarmTemplate);

                Map<String, Object> dimensions = alarmInfo.getDimension();
                // 投递并记录告警
                String resId = alarmTemplate.getResourceId();
                String indId = alarmTemplate.getIndicatorId();

                // 取出uuid字段对应的值
                String uuid = String.valueOf(dimensions.get(alarmTemplate.getUuid()));

                AlarmTopicRecord alarmRecord = convertRaw2Record(alarmInfo);

                String resIndkey = StrUtil.joinStr(resId, indId);
                Map<String, Long> uuidAlert =
                        this.raiseAlerts.getOrDefault(resIndkey, new HashMap<>());

                // Level-5 records are not added as alarms, but their uuid is still stamped in
                // raiseAlerts below, which keeps an open alarm under the same key and uuid from
                // being cleared this cycle.
                int alarmLevel = 5;
                if (alarmRecord.getLevel() != alarmLevel) {
                    genCount++;
                    Map<String, FaultInfoNew> uuidAlarm =
                            this.unclearAlarms.getOrDefault(resIndkey, new HashMap<>());
                    this.alarmMgr.addAlarm(uuidAlarm, alarmRecord);
                }

                // 记录uuid, add or update
                uuidAlert.put(uuid, this.dealTime);
                this.raiseAlerts.put(resIndkey, uuidAlert);
            } catch (Throwable e) {
                LOGGER.error("convert raw data fail, content {}, {}", rawAlarm, e);
            }
        }

        LOGGER.warn("generateAlart invalid size: {}", invalidCount);

        // send alarm
        this.alarmMgr.sendAlarm();

        // Counts only records added as alarms, not level-5 records or skipped events.
        return genCount;
    }

    /**
     * 过滤非法的告警
     *
     * @param alarmInfo 原始告警
     * @return 告警是否合法
     */
    private boolean alarmInfoCheck(RawAlarmInfo alarmInfo) {
        if (null == alarmInfo) {
            return false;
        }
        // The level is compared as text, so values such as "00" or "abc" pass here;
        // convertRaw2Record later turns a non-numeric level into 0.
        return !"0".equals(alarmInfo.getLevel()) && !"6".equals(alarmInfo.getLevel());
    }

    /**
     * 填充RawAlarmInfo缺少的字段
     *
     * @param alarmInfo 原始告警
     * @param alarmTemplate 告警模板
     */
    private void fillAlarmInfo(RawAlarmInfo alarmInfo, AlarmInfoModel alarmTemplate) {
        // 从dimensions中取出uuid，showName
        Map<String, Object> dimensions = alarmInfo.getDimension();
        // Same uuid value that generateAlarm computes from the dimension map.
        alarmInfo.setUuid(String.valueOf(dimensions.get(alarmTemplate.getUuid())));
        alarmInfo.setResSpecId(alarmTemplate.getResourceId());
        alarmInfo.setIndicatorId(alarmTemplate.getIndicatorId());
        // parseInt throws on a non-numeric template period; generateAlarm's per-event catch then
        // skips the event.
        alarmInfo.setPeriod(Integer.parseInt(alarmTemplate.getPeriod()));
        // A show-name dimension that is missing becomes the text "null".
        alarmInfo.setShowName(String.valueOf(dimensions.get(alarmTemplate.getShowName())));
    }

    @Override
    protected AlarmTopicRecord convertRaw2Record(RawAlarmInfo rawAlarmInfo) {
        Map<String, Object> dimension = rawAlarmInfo.getDimension();
        String resSpecId = rawAlarmInfo.getResSpecId();
        String indicatorId = rawAlarmInfo.getIndicatorId();
        AlarmTopicRecord alarmRecord = new AlarmTopicRecord();

        // Fixed group IDs; the period-specific ID from getResGroupId is used only for the sync.
        alarmRecord.setAlarmGroupId("268382464");
        alarmRecord.setResGroupId("268382467");
        alarmRecord.setUuid(rawAlarmInfo.getUuid());
        alarmRecord.setResSpecId(resSpecId);
        alarmRecord.setIndicator(indicatorId);
        alarmRecord.setShowName(rawAlarmInfo.getShowName());
        alarmRecord.setPeriodSecond(rawAlarmInfo.getPeriod());
        // NumberUtils.toInt returns 0 for text that is not an int, so such a level is not 5 and is
        // counted as an alarm.
        alarmRecord.setLevel(NumberUtils.toInt(rawAlarmInfo.getLevel()));

        // replaceAll takes a regex, but this pattern has no special characters, so every literal
        // occurrence is removed; a null condition throws and the caller skips the event.
        String newCondtion = rawAlarmInfo.getCondition().replaceAll("-1879048191", StringUtils.EMPTY);
        alarmRecord.setCondition(newCondtion);

        alarmRecord.setValue(rawAlarmInfo.getValue());
        // time_id is used when it parses as a long; a missing key gives "null", which falls back
        // to the raw alarm's real timestamp.
        long occurTime = NumberUtils.toLong(String.valueOf(dimension.get("time_id")),
                rawAlarmInfo.getRealTimestamp());
        alarmRecord.setOccurTime(occurTime);
        alarmRecord.setOccurCount(0);

        // neInfo/userdata/Moi
        AlarmWorkerUtil.setNeInfo(alarmRecord, rawAlarmInfo);
        AlarmWorkerUtil.setUserData(alarmRecord, rawAlarmInfo);
        AlarmWorkerUtil.setMoi(alarmRecord, rawAlarmInfo);
        return alarmRecord;
    }

}
