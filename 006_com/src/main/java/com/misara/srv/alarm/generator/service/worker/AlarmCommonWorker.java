/*
 * Periodically turns threshold-crossing performance records from a Kafka dataset into alarms and
 * later clears alarms that have gone quiet, for one collection period (in seconds, or -1 for the
 * day worker, which times itself on a 3600 s cycle). Each handleJob run first refreshes cached
 * threshold templates and the uncleared alarms, then polls and converts raw records into alarms,
 * then has per-resource-spec background threads pull performance data, and finally sends clear
 * alarms near period boundaries. Nested maps keyed by period carry state between runs: when each
 * instance last alerted, which alarms are still open, and which Kafka subscriptions are active.
 */
package com.misara.srv.alarm.generator.service.worker;

import static com.misara.srv.alarm.util.StrUtil.joinStr;
import static com.misara.srv.alarm.util.StrUtil.split;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.exception.OSSException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.AlarmConfig;
import com.misara.srv.alarm.generator.service.alarm.AlarmTopicRecord;
import com.misara.srv.alarm.generator.service.alarm.RawAlarmInfo;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;

/**
 *  告警通用生成器，支持15分钟/1小时/1天单独工作
 *
 */
public class AlarmCommonWorker extends AlarmWorker {

    //需要忽略rawdata的资源规格ID列表
    static final List<String> EXCLUDE_RESTYPE = Arrays.asList("13010", "13020", "13050");

    /**
     * Worker-wide logger; every step below reports counts and failures through it.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmCommonWorker.class);

    /**
     * Default number of Kafka polls per run when the config key is not set.
     */
    private static final int QUERY_LOOP_ALERT = 30;

    /**
     * Default poll size; only multiplied into a logged maximum, never used to limit the polls.
     */
    private static final int QUERY_SIZE = 500;

    /**
     * period -> joined resSpecId/indicator key -> uuid -> dealTime of the last record that passed
     * the rules, including clear-level ones; clearAlarm skips a uuid whose entry is younger than
     * one period.
     */
    final Map<Integer, Map<String, Map<String, Long>>> pendingAlarmMap = new HashMap<>();

    /**
     * period -> resSpecId -> uuid joined with period -> indicator ids, rebuilt from the uncleared
     * alarms and emptied after a clear pass for that period; it decides which resource specs get a
     * performance sync.
     */
    final Map<Integer, Map<String, Map<String, Set<String>>>> unclearAlarmMap = new HashMap<>();

    /**
     * period -> joined resSpecId/indicator key -> uuid -> open fault, cleared and refilled by
     * syncUnclearedAlarm on each refresh.
     */
    final Map<Integer, Map<String, Map<String, FaultInfoNew>>> unclerAlarms = new HashMap<>();

    /**
     * period -> dealTime of the last refresh, so a refresh still happens once a full period has
     * elapsed even if no run fell in the boundary window.
     */
    final Map<Integer, Long> unclearAlarmDealTimeMap = new HashMap<>();

    /**
     * Topic -> long-lived sync thread; threads are reused across runs and woken again, not
     * recreated.
     */
    final Map<String, PerfDataSyncThread> syncPerfDataThreadMap = new ConcurrentHashMap<>();

    /**
     * The period is stored after the super call; -1 selects the merged day behaviour in the
     * methods below.
     */
    public AlarmCommonWorker(int period, String datasetName, ODAEKafkaConsumer kafkaConsu) {
        super(kafkaConsu, datasetName);
        this.period = period;
    }

    /**
     * The order matters: caches are refreshed before the dataset check so template and alarm state
     * stay current even when the dataset is missing, and clearing runs last so it sees timestamps
     * written by this run's generation.
     */
    @Override
    public void handleJob() {
        dealTime = System.currentTimeMillis();
        syncUncleanAlarm();
        if(!RestconfQuery.isDatasetExist(datasetName)) {
            LOGGER.warn("dataSet not exist, datasetName: {}", datasetName);
            return ;
        }
        batchGenerateAlarm();
        syncPerfData();
        batchClearAlarm();
    }

    /**
     * Builds the group id passed to syncUnclearedAlarm by appending the period to a fixed prefix,
     * e.g. 900 gives "268382466900"; the day worker uses a fixed full id instead.
     */
    private String getResGroupId(){
        if(period == -1){
            return "268382466100";
        }

        return "268382466" + period;
    }

    /**
     * Refreshes caches only near a period boundary or when a whole period has passed since the
     * last refresh. With p = 900, a dealTime of 2700 s gives 2700 % 900 = 0 <= 10, so it
     * refreshes; at 2711 s the remainder is 11, and it refreshes only if 900 s have elapsed since
     * the stored stamp.
     */
    private void syncUncleanAlarm() {
        int p = period;
        if (p == -1){
            p = 3600;
        }

        if(((dealTime/1000) % p <= 10 ) || dealTime - unclearAlarmDealTimeMap.getOrDefault(period, 0L) >= p * 1000L){

            //将接口更新的模板缓存到内存中
            cacheThdTmpInfo();

            //将接口更新的告警缓存到内存中
            try {
                // Cleared first so periods missing from the new query do not keep stale alarms; if
                // the query throws, the map stays empty for this run.
                unclerAlarms.clear();
                alarmMgr.syncUnclearedAlarm(unclerAlarms, getResGroupId(), period);
            } catch (OSSException e) {
                LOGGER.error("query alarm fail",e);
            }

            // Each period returned by the query is re-indexed, which may include periods other
            // than this worker's own.
            for (int cur : unclerAlarms.keySet()) {
                Map<String, Map<String, FaultInfoNew>> unclenAlarmGroupMap = unclerAlarms.getOrDefault(cur, new HashMap<>());
                fillUncleanAlarm(unclenAlarmGroupMap, cur);
            }

            // Stamped even when the alarm query failed, so the next elapsed-time retry waits a
            // full period.
            unclearAlarmDealTimeMap.put(period, dealTime);
        }
    }

    /**
     * Re-indexes open alarms by resource spec: key "spec" plus "indicator" (as split returns them)
     * and uuid "u" at period 900 add the indicator to
     * unclearAlarmMap[900][spec][joinStr("u","900")]; entries only accumulate until
     * batchClearAlarm empties the period.
     */
    private void fillUncleanAlarm(Map<String, Map<String, FaultInfoNew>> unclenAlarmGroupMap,
        int period) {
        for (Entry<String, Map<String, FaultInfoNew>> unclenAlarmEntry : unclenAlarmGroupMap.entrySet()) {
            String resIndiKey = unclenAlarmEntry.getKey();
            String resSpecID = split(resIndiKey)[0];
            String indicator = split(resIndiKey)[1];

            Map<String, Map<String, Set<String>>> resSpecMap = unclearAlarmMap.getOrDefault(period, new HashMap<>());
            Map<String, Set<String>> alarmUUIDMap = resSpecMap.getOrDefault(resSpecID, new HashMap<>());

            for (String uuid : unclenAlarmEntry.getValue().keySet()) {
                String uuidPeriod = joinStr(uuid, String.valueOf(period));
                Set<String> indicatorSet = alarmUUIDMap.getOrDefault(uuidPeriod, new HashSet<>());
                indicatorSet.add(indicator);
                alarmUUIDMap.put(uuidPeriod, indicatorSet);
            }
            resSpecMap.put(resSpecID, alarmUUIDMap);
            unclearAlarmMap.put(period, resSpecMap);
        }
    }

    /**
     * Rebuilds three inherited caches from the database: template -> alert/clear counts and active
     * window, resource type -> instance id -> template, and type/indicator -> default template.
     * Each cache is cleared only after its own query returns, so a failing later query leaves the
     * earlier caches rebuilt and the rest unchanged.
     */
    private void cacheThdTmpInfo() {
        ThresholdPolicyMapper tdPolMapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        InstanceThresholdMapper insThred = DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
        TemplateThresholdInfoMapper templateInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        try {
            List<ThresholdPolicyInfo> thresholdPolicyList = tdPolMapper.selectUsedThresholdPolicy();
            templateInfo.clear();
            for (ThresholdPolicyInfo thresholdPolicy : thresholdPolicyList) {
                // Parsing must come before getCfgContentInfo, which reads the parsed strategy; a
                // JSON failure aborts the rest of the refresh.
                thresholdPolicy.parseCfgContent();
                String templateId = thresholdPolicy.getTemplateId();
                int alertCount = thresholdPolicy.getCfgContentInfo().getAlarmStrategy().getAlertCount();
                int clearCount = thresholdPolicy.getCfgContentInfo().getAlarmStrategy().getClearCount();
                Map<String,Object> propMap = templateInfo.getOrDefault(templateId, new HashMap<>());
                propMap.put("alertCount", alertCount);
                propMap.put("clearCount", clearCount);
                propMap.put("startTime", thresholdPolicy.getStartTime());
                propMap.put("endTime", thresholdPolicy.getEndTime());
                templateInfo.put(templateId, propMap);
            }

            List<InstanceThresholdObj> instanceThdObjList = insThred.selectAllInstance();
            resUuidTemd.clear();
            for (InstanceThresholdObj instanceThdObj : instanceThdObjList) {
                String resType = instanceThdObj.getResourceType();
                String uuid = instanceThdObj.getUuid();
                // The uuid column is kept only when the column name ends with "p1902" and is not
                // "res_ins_id"; otherwise the instance is keyed by its resource id.
                if( "res_ins_id".equals(instanceThdObj.getResColumn()) || ! instanceThdObj.getResColumn().endsWith("p1902")){
                    uuid = instanceThdObj.getResId();
                }
                Map<String, String> uuidTemd = resUuidTemd.getOrDefault(resType, new HashMap<>());
                uuidTemd.put(uuid, instanceThdObj.getTemplateId());
                resUuidTemd.put(resType, uuidTemd);
            }

            List<TemplateThresholdInfoEntity> infoEntities = templateInfoMapper.selectUsedDefaultThresholdInfo();
            resIndTmp.clear();
            for (TemplateThresholdInfoEntity infoEntitie : infoEntities) {
                String templateId = infoEntitie.getTemplateId();
                String resType = infoEntitie.getResourceTypeId();
                String indicator = infoEntitie.getIndicatorId();
                resIndTmp.put(joinStr(resType, indicator), templateId);
            }

            LOGGER.warn("cache data completed,templateInfo size {}, resUuidTemd size {}, resIndTmp size {}",templateInfo.size(),resUuidTemd.size(),resIndTmp.size());
        } catch (SQLException | JsonProcessingException e) {
            LOGGER.error("get used thresholdTemplateInfo failed, exception {}", e);
        }
    }

    /**
     * Gathers the resource specs that have open alarms, logs their count, drops subscriptions no
     * longer needed and starts the batched sync; the day worker merges all periods longer than 900
     * s.
     */
    private void syncPerfData() {
        //对同一个resSpecId的性能只获取一个
        Map<String, Map<String, Set<String>>> resMap = new HashMap<>();
        // The day worker merges every period above 900 s. The first such period seeds resMap.
        // Later periods add their uuids, creating resSpecIds not yet present.
        if(period == -1){
            //1d则需要合并大于15分钟周期的数据同步
            for(Entry<Integer, Map<String, Map<String, Set<String>>>> entry : unclearAlarmMap.entrySet()){
                // Periods of 900 s and shorter are left to their own workers.
                if(entry.getKey() <= 900) {
                    continue;
                }

                if(resMap.isEmpty()){
                    resMap.putAll(entry.getValue());
                } else {
                    for(Entry<String, Map<String, Set<String>>> resEntry : entry.getValue().entrySet()){
                        resMap.computeIfAbsent(resEntry.getKey(), k -> new HashMap<>()).putAll(resEntry.getValue());
                    }
                }
            }
        } else {
            resMap.putAll(unclearAlarmMap.getOrDefault(period, new HashMap<>()));
        }

        // One sync unit per resource spec, not per alarm.
        int workCount = resMap.entrySet().size();
        LOGGER.warn("perf data sync resource size: {}", workCount);

        batchClearKafkaComsummer(workCount, resMap);

        if(workCount > 0){
            batchStartSyncPerfData(resMap, workCount);
        }
    }

    /**
     * Runs only in a refresh window: walks every topic tracked for this period and unsubscribes
     * each one whose resource spec is absent from resMap. Topics are compared by the full name
     * "topic_data_res_" + spec + the period suffix; with workCount 0 every tracked topic is
     * cleared.
     */
    void batchClearKafkaComsummer(int workCount, Map<String, Map<String, Set<String>>> resMap) {
        //对本次无需同步性能数据的订阅进行退订
        if(isFirstProcess()){
            Map<String, Boolean> updatedMap = perfKafkaClientUpdatedMap.get(period);
            if(null == updatedMap || updatedMap.isEmpty()){
                return;
            }

            for(Entry<String, Boolean> updateEntry : updatedMap.entrySet()){
                String key = updateEntry.getKey();
                boolean clear = true;
                if(workCount > 0) {
                    for (Entry<String, Map<String, Set<String>>> entry : resMap.entrySet()) {
                        String perfTopic = "topic_data_res_" + entry.getKey() + AlarmGeneratorSrv.getSuffix(period);
                        if (key.equals(perfTopic)) {
                            clear = false;
                            break;
                        }
                    }
                }

                if (clear) {
                    clearKafkaComsummer(key);
                }
            }
        }
    }

    /**
     * Marking the topic true tells startSyncPerfDataThread to create a fresh consumer if the spec
     * returns; the consumer is destroyed and removed only when one exists.
     */
    void clearKafkaComsummer(String perfTopic){
        Map<String, Boolean> updatedMap = perfKafkaClientUpdatedMap.getOrDefault(period, new HashMap<>());
        updatedMap.put(perfTopic, true);
        if(perfKafkaClientMap.containsKey(perfTopic) && null != perfKafkaClientMap.get(perfTopic)){
            LOGGER.warn("ODAEKafkaConsumer clear, {} no need to sync perf data", perfTopic);
            perfKafkaClientMap.get(perfTopic).destroyedSubscribe();
            perfKafkaClientMap.keySet().remove(perfTopic);
        }
        perfKafkaClientUpdatedMap.put(period, updatedMap);
    }

    /**
     * Same test as syncUncleanAlarm. Because that method has already stamped the period with this
     * dealTime, the elapsed branch is zero here, so within handleJob it is true only when
     * (dealTime/1000) % p <= 10, e.g. p = 900 and 1800005 s gives remainder 5.
     */
    boolean isFirstProcess() {
        int p = period;
        if (p == -1){
            p = 3600;
        }

        return ((dealTime/1000) % p <= 10 ) || dealTime - unclearAlarmDealTimeMap.getOrDefault(period, 0L) >= p * 1000L;
    }

    /**
     * 并发同步性能数据
     * @param resMap
     * @param workCount
     */
    private void batchStartSyncPerfData(Map<String, Map<String, Set<String>>> resMap, int workCount) {
        // Runs at most five sync threads per batch and waits for each batch before starting the
        // next. For 12 specs, times = 12/5 + 1 = 3 with counts 5, 5 and 2; resSepcIDSet is shared
        // so later batches skip specs already taken.
        int batchSize = 5;
        Set<String> resSepcIDSet = new HashSet<>();
        if(workCount <= batchSize) {
            startSyncPerfData(resMap, resSepcIDSet, workCount);
        } else {
            int count = batchSize;
            int times = workCount % batchSize == 0 ? workCount/batchSize : workCount/batchSize + 1;
            for(int i = 1; i <= times; i++) {
                if(i == times && (workCount % batchSize > 0)) {
                    count = workCount % batchSize;
                }
                startSyncPerfData(resMap, resSepcIDSet, count);
            }
        }

    }

    /**
     * A zero count starts nothing, so waitForFinish is never entered with nothing to wait for.
     */
    private void startSyncPerfData(Map<String, Map<String, Set<String>>> resMap, Set<String> resSepcIDSet, int count) {
        int workCount = count;
        if(workCount == 0) {
            return;
        }

        Set<String> resSet = startSyncPerfDataThread(resMap, resSepcIDSet, workCount);
        waitForFinish(resSet, workCount);
    }

    /**
     * Walks resMap in its iteration order, skipping specs claimed by earlier batches and taking
     * the next workCount specs. Each claimed spec gets a consumer if its topic is new or marked
     * cleared, is marked active, and has its thread started or given the new uuid map and woken.
     */
    private Set<String> startSyncPerfDataThread(Map<String, Map<String, Set<String>>> resMap, Set<String> resSepcIDSet, int workCount) {
        int count = 0;
        String perfTopic;
        Set<String> resSet = new HashSet<>();
        for (Entry<String, Map<String, Set<String>>> entry : resMap.entrySet()) {
            if (count == workCount) {
                break;
            }

            String resSepcID = entry.getKey();
            if(!resSepcIDSet.add(resSepcID)) {
                continue;
            }

            count += 1;
            resSet.add(resSepcID);
            perfTopic = "topic_data_res_" + resSepcID + AlarmGeneratorSrv.getSuffix(period);
            Map<String, Boolean> updatedMap = perfKafkaClientUpdatedMap.getOrDefault(period, new HashMap<>());

            if(!updatedMap.containsKey(perfTopic) || Boolean.TRUE.equals(updatedMap.get(perfTopic))){
                LOGGER.warn("ODAEKafkaConsumer init, topic {}", perfTopic);
                perfKafkaClientMap.put(perfTopic, new ODAEKafkaConsumer());
            }

            updatedMap.put(perfTopic, false);
            perfKafkaClientUpdatedMap.put(period, updatedMap);

            if (!syncPerfDataThreadMap.containsKey(perfTopic)) {
                syncPerfDataThreadMap.put(perfTopic,
                        new PerfDataSyncThread(entry.getValue(), perfTopic, resSepcID));
                // setNonFinish runs before start or renotify so waitForFinish does not count a
                // finish flag left over from an earlier run.
                syncPerfDataThreadMap.get(perfTopic).setNonFinish();
                syncPerfDataThreadMap.get(perfTopic).start();
            } else {
                syncPerfDataThreadMap.get(perfTopic).setNonFinish();
                syncPerfDataThreadMap.get(perfTopic).setMap(entry.getValue());
                syncPerfDataThreadMap.get(perfTopic).renotify();
            }
        }

        return resSet;
    }

    /**
     * Polls every 100 ms until workCount distinct topics report finish; isFinish blocks while a
     * thread is processing because it takes the same lock. An interrupt is logged and the loop
     * keeps going, so only completion ends it.
     */
    private void waitForFinish(Set<String> resSet, int workCount) {
        int finishCount = 0;
        boolean isFinish = false;
        Set<String> finnishSet = new HashSet<>();
        while(true) {
            for (String resSepcID : resSet) {
                String perfTopic = getPerfTopic(resSepcID);
                if (syncPerfDataThreadMap.get(perfTopic).isFinish() && finnishSet.add(perfTopic)) {
                    finishCount += 1;
                }

                if (workCount == finishCount) {
                    LOGGER.warn("{} perf sync ok", finnishSet);
                    isFinish = true;
                    break;
                }
            }

            if (isFinish) {
                resSet.clear();
                finnishSet.clear();
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LOGGER.warn("sleep error", e);
            }
        }
    }

    /**
     * Sends clear alarms only when dealTime or the current time lies in the window ending on a
     * period boundary: (t + 10) % p <= 10 means t % p is 0 or one of the last ten seconds, e.g.
     * 890-899 or 0 for p = 900. The clears queued for all matching periods are sent in one batch.
     */
    private void batchClearAlarm() {
        //获取当前时间
        long currentTime = System.currentTimeMillis();
        Set<Integer> periodSet = new HashSet<>();
        for (int cur : unclerAlarms.keySet()) {
            boolean isInterval;
            int p = cur;
            Map<String, Map<String, FaultInfoNew>> unclenAlarmGroupMap = unclerAlarms.getOrDefault(cur, new HashMap<>());
            for (Entry<String, Map<String, FaultInfoNew>> unclenAlarmEntry : unclenAlarmGroupMap.entrySet()) {
                String resIndiKey = unclenAlarmEntry.getKey();
                //防止时间偏差造成影响，放前10s
                isInterval = (((dealTime/1000 + 10) % p <= 10) || ((currentTime/1000 + 10) % p <= 10));

                if (isInterval) {
                    clearAlarm(resIndiKey, p, unclenAlarmEntry.getValue());
                    periodSet.add(p);
                }
            }
        }

        // Called even when nothing matched, so queued alarms go out every run.
        alarmMgr.sendAlarm();

        // 发送清除后，及时清空待处理消息
        for(Integer p : periodSet) {
            // Emptied after sending so the same alarms are not considered again before the next
            // refresh refills them.
            unclearAlarmMap.getOrDefault(p, new HashMap<>()).clear();
            pendingClearAlarms.getOrDefault(p, new HashMap<>()).clear();
        }
    }

    /**
     * Queues a clear for each open alarm whose uuid appears in the pending-clear set for this key
     * and has no record within the last period. With period 900, a record seen 600 s ago gives
     * 600000 < 900000 and is skipped; one seen 900 s ago or never is cleared.
     */
    private void clearAlarm(String resIndcator, int period, Map<String, FaultInfoNew> uncleanAlarm){
        LOGGER.warn("period:{},key:{},uncleard size:{}", period, resIndcator, uncleanAlarm.entrySet().size());
        Map<String, Set<String>> resIndMap = pendingClearAlarms.getOrDefault(period, new HashMap<>());
        Set<String> alarmPerfs = resIndMap.getOrDefault(resIndcator, new HashSet<>());
        Map<String, Map<String, Long>> resIndalertMap = pendingAlarmMap.getOrDefault(period, new HashMap<>());
        Map<String, Long> alertDatas = resIndalertMap.getOrDefault(resIndcator, new HashMap<>());
        for (Entry<String, FaultInfoNew> alarmEntry : uncleanAlarm.entrySet()) {
            String uuid = alarmEntry.getKey();
            if (!alarmPerfs.contains(uuid)) {
                continue;
            }
            Long perDealTime = alertDatas.get(uuid);
            if (perDealTime != null && dealTime - perDealTime < period * 1000L) {
                continue;
            }

            //发送恢复告警
            alarmMgr.constructClearedAlarm(alarmEntry.getValue());

            //清空待处理数据，防止重复清除
            alertDatas.remove(uuid);
            // The timestamp maps are written back only after a clear, so untouched keys are not
            // added to pendingAlarmMap.
            resIndalertMap.put(resIndcator, alertDatas);
            pendingAlarmMap.put(period, resIndalertMap);
        }
    }

    /**
     * 批量生成告警
     */
    private void batchGenerateAlarm() {
        // Registers the dataset before polling; a null consumer or failed registration skips
        // generation for this run.
        Set<String> dataSetNames = new HashSet<>();
        dataSetNames.add(datasetName);
        boolean isSuc = ((kafkaConsu != null) && kafkaConsu.regSubscribe(dataSetNames));
        if (!isSuc) {
            LOGGER.error("kafkaComsummer is null or regiest dataset:[{}] fail", datasetName);
            return;
        }
        int genCount = 0;
        int i = 0;
        int zeroSizeCount = 0;
        int maxLoop = AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_loop_alert", QUERY_LOOP_ALERT);
        int maxSize = maxLoop * AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_size", QUERY_SIZE);
        LOGGER.info("kafka query maxLoop:{}, maxsize:{}", maxLoop, maxSize);
        List<StreamEvent<Object, Object>> result = Lists.newArrayList();
        // Stops after maxLoop polls or after five empty polls in a row, and converts accumulated
        // events every fifth poll. With maxLoop 30, conversions happen at polls 5, 10 and so on;
        // an empty streak ending at poll 7 leaves polls 6-7 for the final flush.
        while (i < maxLoop) {
            i++;
            List<StreamEvent<Object, Object>> resultTmp;
            try {
                // A NullPointerException from polling ends the run; events gathered since the last
                // conversion are not processed.
                resultTmp = kafkaConsu.pollOriginPerfData(dataSetNames);
            } catch (NullPointerException e) {
                LOGGER.error("kafka consume failed, cause by npe");
                return;
            }

            if (CollectionUtils.isEmpty(resultTmp)) {
                zeroSizeCount++;
            } else {
                zeroSizeCount = 0;
            }

            if (zeroSizeCount == 5) {
                break;
            }

            result.addAll(resultTmp);
            if (i % 5 == 0) {
                genCount += generateAlarm(result);
                result.clear();
            }
        }

        // Handles the events left after the last multiple of five polls.
        if(!result.isEmpty()) {
            genCount += generateAlarm(result);
            result.clear();
        }

        if (genCount > 0) {
            LOGGER.warn("get alert size: {}", genCount);
        }
    }

    /**
     * Converts each event into an alarm record, keeps only those that pass the template rules and
     * are not in the excluded spec list, adds non-clear levels to the open-alarm set, and stamps
     * every accepted uuid with dealTime. Returns the count of non-clear alarms; a JSON failure
     * skips only that event.
     */
    private int generateAlarm(List<StreamEvent<Object, Object>> streamEventList) {
        LOGGER.warn("generateAlart size: {}", streamEventList.size());
        int genCount = 0;
        RawAlarmInfo alarmInfo;
        AlarmTopicRecord alarmRecord;
        for (StreamEvent<Object, Object> streamEvent : streamEventList) {
            // A null value becomes the text "null", which Jackson reads as null and the check
            // below skips.
            String rawAlarm = String.valueOf(streamEvent.getValue());
            if (StringUtils.isEmpty(rawAlarm)) {
                continue;
            }

            try {
                alarmInfo = MAPPER.readValue(rawAlarm, RawAlarmInfo.class);
                if (alarmInfo == null) {
                    continue;
                }
                alarmInfo.praseDimension();
                alarmInfo.praseResSpectID();

                //step1:把原始告警转换为topic告警字段
                alarmRecord = convertRaw2Record(alarmInfo);

                //step2:产生基于阈值的告警数据
                if (!isAdaptRule(alarmRecord, alarmInfo)) {
                    continue;
                }

                // step3:跳过无需处理的资源规格
                String resSpecId = alarmRecord.getResSpecId();
                if(EXCLUDE_RESTYPE.contains(resSpecId)) {
                    LOGGER.warn("No need to handle alarm for ResId:{}", resSpecId);
                    continue;
                }

                String  indicatorID = alarmRecord.getIndicator();
                int period = alarmRecord.getPeriodSecond();
                Map<String, Map<String, Long>> resIndMap = pendingAlarmMap.getOrDefault(period, new HashMap<>());
                String  resIndkey = joinStr(resSpecId, indicatorID);
                Map<String, Long> instanceMap= resIndMap.getOrDefault(resIndkey, new HashMap<>());

                //非清除级别的数据才生成告警
                int clearLevel = 5;
                // Level 5 is treated as the clear level: no alarm is added, but the timestamp
                // below is still recorded.
                if (alarmRecord.getLevel() != clearLevel) {
                    genCount ++;
                    String keyGroup;
                    // The group id is set to the fixed prefix without a period suffix.
                    alarmRecord.setResGroupId("268382466");
                    keyGroup = joinStr(resSpecId, indicatorID);
                    Map<String, Map<String, FaultInfoNew>> unclenAlarmGroupMap = unclerAlarms.getOrDefault(period, new HashMap<>());
                    Map<String, FaultInfoNew> unclearedAlarmMap = unclenAlarmGroupMap.getOrDefault(keyGroup, new HashMap<>());
                    alarmMgr.addAlarm(unclearedAlarmMap, alarmRecord);
                }

                //收到每一条告警都需要更新，用来确认清除的时候是否真正因1次告警周期内没有收到告警消息导致的
                String uuid = alarmRecord.getUuid();
                // Refreshed for every accepted record so clearAlarm only clears an instance that
                // sent nothing for a whole period.
                instanceMap.put(uuid, dealTime);
                resIndMap.put(resIndkey, instanceMap);
                pendingAlarmMap.put(period, resIndMap);

            } catch (IOException e) {
                LOGGER.error("convert raw data fail,e");
            }
        }

        // Sends what addAlarm queued for this batch before the next poll.
        alarmMgr.sendAlarm();
        return genCount;
    }

    /**
     * 校验alarmInfo是否满足产生告警的条件
     *
     */
    private Boolean checkAlarmRule(String templateId, String uuid, long timeStamp) {
        // Counts hits per uuid against the template's alertCount and returns true once the count
        // is reached. With alertCount 3, hits one and two return false and the third and later
        // return true; a timestamp outside the template's start/end window drops the uuid's
        // counters and returns false.
        Map<String, Object> props = templateInfo.getOrDefault(templateId, new HashMap<>());
        if (props.get("alertCount") == null) {
            LOGGER.warn("template[{}] not cached, ignore this data", templateId);
            return false;
        }
        Long startTime = (Long) props.get("startTime");
        Long endTime = (Long) props.get("endTime");
        if ((startTime != null && startTime > timeStamp) || (endTime != null && endTime < timeStamp)) {
            uuidTmdCount.remove(uuid);
            LOGGER.info("timeStamp[{}] not range in startTime[{}] and endTime[{}]", timeStamp, startTime, endTime);
            return false;
        }
        LOGGER.info("timeStamp[{}] range in startTime[{}] and endTime[{}]", timeStamp, startTime, endTime);

        Map<String, Object> uuidCount = uuidTmdCount.getOrDefault(uuid, new HashMap<>());

        String hisTemplateId = (String) uuidCount.getOrDefault("templateId", "-1");

        // A uuid that switched templates starts counting from zero.
        if (!templateId.equals(hisTemplateId)) {
            uuidCount.clear();
        }

        int currAlertCount = (int) uuidCount.getOrDefault("alertCount", 0);
        currAlertCount++;
        uuidCount.put("alertCount", currAlertCount);

        // ** 说明 ** : 收到告警实例，这时便需要将 "clearCount" 置为 0
        uuidCount.put("clearCount", 0);
        uuidCount.put("templateId", templateId);
        // A template without a cached alertCount was skipped above, so the value is present here.
        int alertCount = (int) props.get("alertCount");
        // With alertCount 1 every hit already meets the threshold, so no counter is kept for the
        // uuid.
        if (alertCount > 1) {
            uuidTmdCount.put(uuid, uuidCount);
        }

        LOGGER.info("current alarm is {}, alert count is {}, set count is {}", uuid, currAlertCount, alertCount);
        if (currAlertCount >= alertCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断告警单条记录是否满足产生告警的规则
     *
     */
    private Boolean isAdaptRule(AlarmTopicRecord alarmRecord, RawAlarmInfo alarmInfo) {
        // Reads the instance id from dimension keys built from the spec id, e.g. spec "S" gives
        // "rS_p1902" and "rS_p1004"; at least one must be non-empty.
        String  commonUuid = (String) alarmInfo.getDimension().get("r" + alarmInfo.getResSpecId() + "_p1902");
        String  resInsId = (String) alarmInfo.getDimension().get("r" + alarmInfo.getResSpecId() + "_p1004");

        if(StringUtils.isEmpty(commonUuid) && StringUtils.isEmpty(resInsId)) {
            LOGGER.error("commonUuid and resInsId both are null, ignore this data");
            return false;
        }

        String uuid = getRealUuid(alarmInfo.getResSpecId(), commonUuid, resInsId);

        String templateId = getAlarmStrategy(uuid, alarmInfo.getResSpecId(), alarmInfo.getIndicatorId());
        // A template id of "-1" means no template applies, so the record produces no alarm.
        if(StringUtils.isEmpty(uuid) || "-1".equals(templateId) || !checkAlarmRule(templateId, uuid, alarmInfo.getRealTimestamp())) {
            return false;
        }

        // 设置uuid/resInsID
        alarmRecord.setUuid(uuid);
        alarmRecord.setResInsId(resInsId);
        return true;
    }

    /**
     * One reusable worker per performance topic. The first start runs a sync at once; after each
     * sync, including a failed one, it sets finish and waits on the lock, releasing it so setMap
     * and renotify can get in, and each renotify wakes it for one more sync.
     */
    private class PerfDataSyncThread extends Thread {
        private final String resSepcID;
        private final String perfTopic;
        private final Object lock = new Object();
        private boolean stop;
        private boolean finish;
        private Map<String, Set<String>> map;

        public PerfDataSyncThread(Map<String, Set<String>> map, String perfTopic, String resSepcID) {
            super(perfTopic);
            this.map = map;
            this.resSepcID = resSepcID;
            this.perfTopic = perfTopic;
        }

        @Override
        public void run() {
            // Processing happens while holding the lock, so isFinish, setMap and setNonFinish from
            // the worker block until a sync completes.
            while (true) {
                synchronized (lock) {
                    if(stop) {
                        finish = true;
                        return ;
                    }

                    finish = false;
                    try {
                        if(RestconfQuery.isDatasetExist(perfTopic)) {
                            handlePefDatas(resSepcID, perfTopic, map);
                        } else {
                            LOGGER.error("perf dataSet not exist, return");
                        }
                    } catch (Throwable e) {
                        // Any error, including a Throwable, is only logged; finally still marks
                        // the run finished so waitForFinish can return.
                        LOGGER.error("[sync perf data failed");
                    } finally {
                        finish = true;
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            LOGGER.error("lock wait() failed");
                        }
                    }
                }
            }
        }

        public void setMap(Map<String, Set<String>> map) {
            synchronized (lock) {
                this.map = map;
            }
        }

        public boolean isFinish() {
            synchronized (lock) {
                return finish;
            }
        }

        public void setNonFinish() {
            synchronized (lock) {
                finish = false;
            }
        }

        public void renotify() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        /**
         * Sets stop and wakes the thread, which marks itself finished and exits its loop.
         */
        public void stopTask() {
            synchronized (lock) {
                stop = true;
                lock.notifyAll();
            }
        }
    }
}
