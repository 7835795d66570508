/*
 * Starts threshold-alarm generation and keeps the per-indicator period configuration it reads.
 * startup makes a three-thread pool. init submits the static-info register, then fills
 * THRESHOLD_PERIODS and builds the fixed-period and combination workers on the calling thread. It
 * then hands the pool one starter that waits for alert topics and one that schedules
 * CombTimerTask. Every five minutes CombTimerTask rebuilds resIdPeriods and starts or cancels one
 * combination worker per performance dataset name, while both updateThresholdPeriodCfgMap
 * overloads block until loadThresholdConfig has set finishedLoading.
 */
package com.misara.srv.alarm.generator.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.init.PubAlarmConfigParser;
import com.huawei.nce.analyzer.threshold.model.CfgContent;
import com.huawei.nce.analyzer.threshold.model.IndicatorComb;
import com.huawei.nce.analyzer.threshold.model.NewModeTopic;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.misara.app.sysconfig.as.IndicatorTimePeriodHandler;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.generator.service.alarm.statik.AlarmStaticInfoRegister;
import com.misara.srv.alarm.generator.service.worker.AlarmCombinationWorker;
import com.misara.srv.alarm.generator.service.worker.AlarmCommonWorker;
import com.misara.srv.alarm.generator.service.worker.AlarmNewCombinationWorker;
import com.misara.srv.alarm.generator.service.worker.AlarmNewModelWorker;
import com.misara.srv.alarm.receiver.AlarmSubscriber;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.IndicatorTimePeriod;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmGeneratorSrv implements IAlarmGeneratorSrv {
    /**
     * How long NewModelAlarmStarter sleeps between polls while the alert-topic list is still
     * empty.
     */
    public static final int GET_TOPIC_SLEEP_SECONDS = 60;
    /**
     * Periods are in seconds and serve as case labels in getSuffix, so they must stay compile-time
     * constants.
     */
    public static final int THIRTY_SECOND = 30;
    public static final int ONE_MINUTE = 60;
    public static final int FIVE_MIN = 5 * 60;
    public static final int FIFTEEN_MIN = 15 * 60;
    /**
     * Common-worker dataset names are this prefix plus a period suffix, so
     * getDatasetName(FIVE_MIN) gives "topic_threshold_alert_5".
     */
    public static final String DATA_SET_PREFIX = "topic_threshold_alert";
    /**
     * getPerfDatasetName(900, "A") joins this prefix, the resource type and "_15" into
     * "topic_data_res_A_15".
     */
    public static final String PERF_DATA_SET_PREFIX = "topic_data_res_";

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmGeneratorSrv.class);

    /**
     * Maps resource-type/indicator keys to period strings; getThresholdPeriodCfgMap hands out this
     * live map, not a copy. Keys without configured periods all share the one DEFAULT_PERIODS set,
     * so changing it through one entry changes it for all of them.
     */
    private static final Map<String, Set<String>> THRESHOLD_PERIODS = new HashMap<>();
    /**
     * Set to true only at the end of loadThresholdConfig and never reset.
     */
    private static boolean finishedLoading = false;
    /**
     * "60", "300" and "900": the 1-, 5- and 15-minute periods given to keys with no configured
     * periods.
     */
    private static final Set<String> DEFAULT_PERIODS =
            new HashSet<>(Arrays.asList(String.valueOf(ONE_MINUTE), String.valueOf(FIVE_MIN), String.valueOf(FIFTEEN_MIN)));
    private static final Set<String> AGGREGATE_PERIODS = new HashSet<>(Arrays.asList("-1"));

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Cleared and refilled by each loadCombThresholdConfig call and read by CombTimerTask right
     * after it.
     */
    private static Map<String,Set<String>> resIdPeriods = new HashMap<>();

    /**
     * 60 gives "_1", 30 "_SEC", 300 "_5", 900 "_15" and -1 "_TIME"; any other value, such as 10 or
     * 120, gives an empty suffix, so a name built from it has no period part.
     */
    public static String getSuffix(int period) {
        String suffix = "";
        switch (period) {
            case ONE_MINUTE:
                suffix = "_1";
                break;
            case THIRTY_SECOND:
                suffix = "_SEC";
                break;
            case FIVE_MIN:
                suffix = "_5";
                break;
            case FIFTEEN_MIN:
                suffix = "_15";
                break;
            case -1:
                suffix = "_TIME";
                break;
            default:
                break;
        }
        return suffix;
    }

    public static Map<String, Set<String>> getThresholdPeriodCfgMap() {
        return THRESHOLD_PERIODS;
    }

    /**
     * Once loading is finished, reads the keys through ThresholdMapper, retrying every 300 seconds
     * while the result is null (an empty list passes), and gives DEFAULT_PERIODS to each key not
     * yet present. Existing entries are never replaced, so keys dropped from the database stay in
     * the map.
     */
    public static void updateThresholdPeriodCfgMap() {
        LOGGER.warn("current FINISHED_LOADING value is {}", finishedLoading);
        // Waits in 3-second steps with no timeout; an interrupt is only logged and the wait goes
        // on.
        while (!finishedLoading) {
            try {
                LOGGER.warn("THRESHOLD_PERIODS is waiting for initializing");
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                LOGGER.error("wait THRESHOLD_PERIODS sleep error");
            }
        }
        ThresholdMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdMapper.class);
        List<String> resIdAndIndiId = sqlMapper.selectResIdAndIndiId();
        while (resIdAndIndiId == null) {
            try {
                LOGGER.warn("getResIdAndIndiId failed, and 300s latter try again");
                TimeUnit.SECONDS.sleep(300);
            } catch (InterruptedException e) {
                LOGGER.error("getResIdAndIndiId sleep error");
            }
            resIdAndIndiId = sqlMapper.selectResIdAndIndiId();
        }
        LOGGER.warn("getResIdAndIndiId size: {}", resIdAndIndiId.size());
        LOGGER.warn("unfilled threshold_periods size is {}", THRESHOLD_PERIODS.size());
        for (String key : resIdAndIndiId) {
            if (!THRESHOLD_PERIODS.containsKey(key)) {
                THRESHOLD_PERIODS.put(key, DEFAULT_PERIODS);
                LOGGER.warn("fill missing key {}", key);
            }
        }
        LOGGER.warn("filling threshold_periods size is {}", THRESHOLD_PERIODS.size());
    }

    /**
     * After the same wait, puts each given entry in, replacing that key's set with the given set
     * object itself; keys not named keep their values, so passing {"k": {"-1"}} leaves "k" with
     * only "-1".
     */
    public static void updateThresholdPeriodCfgMap(Map<String, Set<String>> configMap) {
        LOGGER.warn("current FINISHED_LOADING value is {}", finishedLoading);
        while (!finishedLoading) {
            try {
                LOGGER.warn("THRESHOLD_PERIODS is waiting for initializing");
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                LOGGER.error("wait THRESHOLD_PERIODS sleep error");
            }
        }
        LOGGER.warn("update threshold periods, data size is {}", configMap.size());
        for (Map.Entry<String, Set<String>> devEntry : configMap.entrySet()) {
            THRESHOLD_PERIODS.put(devEntry.getKey(), devEntry.getValue());
        }
    }

    @Autowired
    private IThresholdService thresholdService;

    /**
     * Created in startup, so calling shutdown first throws NullPointerException.
     */
    private ExecutorService fixedThreadPool;

    @Override
    public void startup() {
        LOGGER.info("start alarm generator service.");
        // Three threads: one for the static-info register and one each for the two starter tasks
        // submitted in init; the alarm subscription takes the first of them that is free.
        fixedThreadPool = Executors.newFixedThreadPool(3);
        init();
    }

    /**
     * ExecutorService.shutdown refuses new tasks but lets submitted ones, such as a
     * NewModelAlarmStarter still polling, run on, and it does not wait for them.
     */
    @Override
    public void shutdown() {
        fixedThreadPool.shutdown();
        LOGGER.info("stop alarm generator service.");
    }

    /**
     * startLjModelAlarmWorker runs on the calling thread, so the starters and the subscription are
     * submitted only after threshold periods are loaded, and startup blocks while that load
     * retries.
     */
    private void init() {
        // 注册静态信息
        fixedThreadPool.execute(AlarmStaticInfoRegister.getInstance());

        startLjModelAlarmWorker();

        startNewModelAlarmWorker();

        startNewCombAlarmWorker();

        // Subscribes to the platform's alarm forwarding once a pool thread is free (the starter of
        // the combination worker returns at once); it retries until the platform answers.
        fixedThreadPool.execute(AlarmSubscriber::subscribeAlarms);
    }

    /**
     * Loads periods before any worker exists, then builds four common workers that share one
     * consumer (period 60 reads "topic_threshold_alert_1", -1 reads "topic_threshold_alert_TIME")
     * and a combination worker with its own consumer.
     */
    private void startLjModelAlarmWorker() {
        loadThresholdConfig();
        ODAEKafkaConsumer kafkaConsu = new ODAEKafkaConsumer();

        new AlarmCommonWorker(ONE_MINUTE, getDatasetName(ONE_MINUTE), kafkaConsu);
        new AlarmCommonWorker(FIVE_MIN, getDatasetName(FIVE_MIN), kafkaConsu);
        new AlarmCommonWorker(FIFTEEN_MIN, getDatasetName(FIFTEEN_MIN), kafkaConsu);
        new AlarmCommonWorker(-1, getDatasetName(-1), kafkaConsu);

        // 启动组合告警生成任务
        ODAEKafkaConsumer kafkaConsuComb = new ODAEKafkaConsumer();
        int combPeriod = 10;
        new AlarmCombinationWorker(combPeriod, kafkaConsuComb);
    }

    private void startNewModelAlarmWorker() {
        fixedThreadPool.execute(new NewModelAlarmStarter());
    }

    /**
     * Polls every GET_TOPIC_SLEEP_SECONDS with no retry limit until the topic list is non-empty,
     * then builds one AlarmNewModelWorker per topic on a shared consumer. It runs once, so topics
     * that appear after that first answer are not picked up here.
     */
    private static class NewModelAlarmStarter implements Runnable {
        @Override
        public void run() {
            LOGGER.warn("start NewModel Alarm Worker");
            boolean isNotReady = true;
            List<NewModeTopic.TopicInfo> alertTopics = null;
            do {
                alertTopics = PubAlarmConfigParser.getInstance().getAlertTopics();
                if (alertTopics.isEmpty()) {
                    LOGGER.warn("alert topics empty, {}s latter try again", GET_TOPIC_SLEEP_SECONDS);
                    try {
                        TimeUnit.SECONDS.sleep(GET_TOPIC_SLEEP_SECONDS);
                    } catch (InterruptedException e) {
                        LOGGER.error("get alert topic failed", e);
                    }
                } else {
                    isNotReady = false;
                }
            } while (isNotReady);

            ODAEKafkaConsumer kafkaConsuNew = new ODAEKafkaConsumer();
            for (NewModeTopic.TopicInfo alertTopic : alertTopics) {
                String datasetName = alertTopic.getTopicName();
                LOGGER.warn("start newModel alarm worker, topic: {}", datasetName);
                new AlarmNewModelWorker(datasetName, alertTopic, kafkaConsuNew);
            }
        }
    }

    private String getDatasetName(int period) {
        return DATA_SET_PREFIX + getSuffix(period);
    }

    /**
     * Gets the keys from thresholdService, retrying every 300 seconds while null, and stores each
     * configured item's periods as a fresh HashSet under its joined key, where a later item with
     * the same key replaces an earlier one. Keys from the service that no item configured then get
     * DEFAULT_PERIODS.
     */
    private void loadThresholdConfig() {
        List<String> resIdAndIndiId = thresholdService.getResIdAndIndiId();
        while (null == resIdAndIndiId) {
            try {
                LOGGER.warn("getResIdAndIndiId failed, and 300s latter try again");
                TimeUnit.SECONDS.sleep(300);
            } catch (InterruptedException e) {
                LOGGER.error("getResIdAndIndiId sleep error");
            }
            resIdAndIndiId = thresholdService.getResIdAndIndiId();
        }

        LOGGER.warn("getResIdAndIndiId size: {}", resIdAndIndiId.size());
        IndicatorTimePeriodHandler tpHandler = new IndicatorTimePeriodHandler();

        // 获取资源类型下的指标及其数据周期
        List<IndicatorTimePeriod> conflist = tpHandler.get("0", "0");
        Set<String> resIndSet = new HashSet<>();
        for (IndicatorTimePeriod item : conflist) {
            String resSpecId = item.getResourceTypeId();
            String indicatorID = item.getIndicatorId();

            // The default pass compares these keys with getResIdAndIndiId's strings, so a key
            // counts as configured only if both use the same format.
            String resIndiKey = StrUtil.joinStr(resSpecId, indicatorID);
            resIndSet.add(resIndiKey);
            THRESHOLD_PERIODS.put(resIndiKey, new HashSet<>(item.getPeriods()));
        }

        for (String key : resIdAndIndiId) {
            if (!resIndSet.contains(key)) {
                THRESHOLD_PERIODS.put(key, DEFAULT_PERIODS);
            }
        }
        // 赋值结束，可以进行alarm的组装等流程
        finishedLoading = true;
    }

    private void startNewCombAlarmWorker() {
        fixedThreadPool.execute(new NewCombAlarmStarter());
    }

    /**
     * Returns at once, freeing its pool thread. Timer.schedule runs the task on its own named
     * thread, first after 30 seconds and then every 5 minutes with fixed delay, so a slow run
     * pushes later runs back.
     */
    private static class NewCombAlarmStarter implements Runnable{
        @Override
        public void run() {
            // Used only by CombTimerTask, and Timer runs its tasks one at a time on a single
            // thread, so the runs never overlap.
            Map<String,AlarmNewCombinationWorker> dataSetTimer = new HashMap<>();
            CombTimerTask combTimerTask = new CombTimerTask(dataSetTimer);
            String name = "AlarmNewCombinationSchedule";
            int delay = 30 * 1000;  // 30 seconds
            int period = 5 * 60 * 1000;  // 5 minutes
            Timer timer = new Timer(name);
            timer.schedule(combTimerTask,delay,period);
            LOGGER.warn("scheduled alarm NewCombination: {}", name);
        }
    }

     /**
      * A failed load returns early, leaving every running worker untouched until the next run.
      * Otherwise it records every wanted dataset name and starts a worker for each new one whose
      * dataset exists. It then cancels and drops workers whose name is no longer wanted.
      */
     static class CombTimerTask extends TimerTask {
        private final Map<String,AlarmNewCombinationWorker> dataSetTimer;

         CombTimerTask(Map<String,AlarmNewCombinationWorker> dataSetTimer){
            this.dataSetTimer = dataSetTimer;
        }

        @Override
        public void run() {
                if (!loadCombThresholdConfig()) {
                    return;
                }
                Set<String> dataSetExist = new HashSet<>();
                for (String resId : resIdPeriods.keySet()) {
                    Set<String> periods = resIdPeriods.getOrDefault(resId, new HashSet<>());
                    for (String period : periods) {
                        // Periods come only from DEFAULT_PERIODS and AGGREGATE_PERIODS, so they
                        // are "60", "300", "900" or "-1"; type "A" with "-1" gives
                        // "topic_data_res_A_TIME".
                        int periodInt = Integer.parseInt(period);
                        String dataSetName = getPerfDatasetName(periodInt, resId);
                        // Marked as wanted before the existence check, which runs only when a
                        // worker is first created. A missing dataset stores nothing, so the next
                        // run checks it again.
                        dataSetExist.add(dataSetName);
                        if (!dataSetTimer.containsKey(dataSetName)) {
                            if (!RestconfQuery.isDatasetExist(dataSetName)) {
                                LOGGER.warn("dataSetName not exist, timertask can't start, datasetName:[{}]", dataSetName);
                                continue;
                            }
                            ODAEKafkaConsumer kafkaConsuNew = new ODAEKafkaConsumer();
                            AlarmNewCombinationWorker newTimeTask = new AlarmNewCombinationWorker(periodInt, dataSetName, kafkaConsuNew, resId);
                            dataSetTimer.put(dataSetName,newTimeTask);
                            LOGGER.warn("start new timertask, datasetname:{}", dataSetName);
                        }
                    }
                }

                // Removal goes through the Iterator so entries can be dropped mid-loop without
                // ConcurrentModificationException.
                for (Iterator<Map.Entry<String, AlarmNewCombinationWorker>> iterator = dataSetTimer.entrySet().iterator(); iterator.hasNext();){
                    Map.Entry<String,AlarmNewCombinationWorker> dataTimer = iterator.next();
                    if (!dataSetExist.contains(dataTimer.getKey())){
                        AlarmNewCombinationWorker exist = dataTimer.getValue();
                        exist.cancelTimer();
                        iterator.remove();
                        LOGGER.warn("comb config expired, stop timertask, datasetname:{}",dataTimer.getKey());
                    }
                }
                LOGGER.warn("Current {} timer tasks running:{}",dataSetTimer.size(),dataSetTimer.keySet());
        }
    }

    /**
     * Returns false only when the query throws SQLException. For each policy with combIndConf set,
     * each combination adds 60, 300 and 900 if its first indicator has no configured time periods,
     * else "-1". The union is merged under the policy's resource type, so a type "A" policy with
     * one of each yields {"60","300","900","-1"}.
     */
    private static Boolean loadCombThresholdConfig(){
        resIdPeriods.clear();
        List<ThresholdPolicyInfo> thresholdPolicyList;
        try {
            ThresholdPolicyMapper thresholdPolicyMapper =
                    DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
            thresholdPolicyList = thresholdPolicyMapper.selectUsedThresholdPolicy();
        } catch (SQLException e) {
            LOGGER.error("Obtain distinct resId and period occurs an error:{}",e.getMessage());
            return false;
        }
        IndicatorTimePeriodHandler timePeriodHandler = IndicatorTimePeriodHandler.getInstance();
        for(ThresholdPolicyInfo thresholdPolicy: thresholdPolicyList){
            try {
                thresholdPolicy.parseCfgContent();
                CfgContent cfgContent = thresholdPolicy.getCfgContentInfo();
                Boolean combIndConf = cfgContent.getThresholdConfig().getCombIndConf();
                if (!combIndConf){
                    continue;
                }
                List<IndicatorComb> indicatorCombs = cfgContent.getThresholdConfig().getIndicatorCombs();
                Set<String> periods = new HashSet<>();
                for (IndicatorComb indicatorComb:indicatorCombs){
                    List<String> resInds = indicatorComb.getIndicators();
                    // Only the first indicator decides; element 0 of the split is used as the
                    // resource type and element 1 as the indicator.
                    String resInd = resInds.get(0);
                    String resTypeId = StrUtil.split(resInd)[0];
                    String indicator = StrUtil.split(resInd)[1];
                    List<IndicatorTimePeriod> indicatorTimePeirods = timePeriodHandler.get(resTypeId,indicator);
                    if (indicatorTimePeirods.isEmpty()){
                        periods.addAll(DEFAULT_PERIODS);
                    }else {
                        periods.addAll(AGGREGATE_PERIODS);
                    }
                }
                String resTypeId = thresholdPolicy.getResTypeId();
                Set<String> periodSet = resIdPeriods.getOrDefault(resTypeId,new HashSet<>());
                periodSet.addAll(periods);
                resIdPeriods.put(resTypeId,periodSet);
            } catch (JsonProcessingException e) {
                LOGGER.error("[CfgContent]Parse CFGContent failed,ignore this record.cfgContent:{}",thresholdPolicy.getCfgContentInfo());
            }
        }
        return true;
    }

    private static String getPerfDatasetName(int period,String resTypeId){
        return PERF_DATA_SET_PREFIX + resTypeId + getSuffix(period);
    }
}
