/*
 * Abstract timer task that, after a 30 s delay and then every 10 s, runs a subclass's handleJob on
 * its own Timer thread. Subclasses read raw alarms through getRawAlarmDatas and turn each into an
 * AlarmTopicRecord with convertRaw2Record. For clearing, handlePefDatas polls a per-topic consumer
 * and matches each perf sample to an open alarm by uuid and period. When the indicator value is
 * valid and the template's clear rule passes, it records the uuid in pendingClearAlarms. The
 * template maps templateInfo, resIndTmp and resUuidTemd are only read in this class, while the
 * per-uuid counters in uuidTmdCount are updated here.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.generator.service.alarm.AlarmConfig;
import com.misara.srv.alarm.generator.service.alarm.AlarmMgr;
import com.misara.srv.alarm.generator.service.alarm.AlarmTopicRecord;
import com.misara.srv.alarm.generator.service.alarm.RawAlarmInfo;
import com.misara.srv.alarm.util.AlarmWorkerUtil;
import com.misara.srv.alarm.util.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public abstract class AlarmWorker extends TimerTask
{
    protected static final int INTERVAL = 10;

    /**
     * Compared with the string form of an indicator value in confirmIndicatorValue; a match counts
     * that indicator as having no collected data.
     */
    protected static final String INVAIDATE_VALUE = "-1.879048191E9";

    /**
     * Integer spelling of the marker above; convertRaw2Record deletes every occurrence of it from
     * an alarm's condition text.
     */
    protected static final String INVAIDATE_VALUE_NORM = "-1879048191";

    /**
     * getPerfTopic builds topic names from this, e.g. resSepcID "2011" gives "topic_data_res_2011"
     * followed by the suffix for the worker's period.
     */
    protected static final String PERF_DATA_SET_PREFIX = "topic_data_res_";

    /**
     * Keys of the per-uuid counter maps in uuidTmdCount; CLEAR_COUNT, START_TIME and END_TIME are
     * also read from templateInfo entries.
     */
    protected static final String ALERT_COUNT = "alertCount";

    protected static final String CLEAR_COUNT = "clearCount";

    protected static final String START_TIME = "startTime";

    protected static final String END_TIME = "endTime";

    protected static final String TEMPLATEID = "templateId";

    static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Perf samples parse to plain maps, so number fields arrive boxed; getPeriodSec and dealTimeId
     * cast them directly.
     */
    static final TypeReference<HashMap<String, Object>> PERF_DATA_TYPEREFERENCE = new TypeReference<HashMap<String, Object>>()
    {
    };

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmWorker.class);

    /**
     * Delay and period are in milliseconds: first run after 30 s, then every 10 s.
     */
    private static final int DELAY = 30 * 1000;

    private static final int PERIOD = 10 * 1000;

    /**
     * Per-loop query size and loop count used when the config has no value; the poll cap is loops
     * times size, 30 * 500 = 15000 events by default.
     */
    private static final int DEFAULT_QUERY_SIZE = 500;

    private static final int DEFAULT_QUERY_LOOP = 30;

    /**
     * Number of consecutive empty polls that ends a polling loop; handlePefDatas also processes
     * its buffer every this many loops.
     */
    private static final int COUNT_SIZE = 5;

    /**
     * Consumer for the alarm dataset, used by the one-argument getDataFromODAE.
     */
    protected final ODAEKafkaConsumer kafkaConsu;

    private final Timer workTimer;

    /**
     * templateId to template properties; checkAlarmClearRule needs CLEAR_COUNT present and honours
     * optional START_TIME/END_TIME as Long.
     */
    protected final Map<String, Map<String, Object>> templateInfo = new HashMap<>();

    /**
     * Key is StrUtil.joinStr(resSpecId, indicator), value a templateId; the fallback lookup in
     * getAlarmStrategy.
     */
    protected final Map<String, String> resIndTmp = new HashMap<>();

    /**
     * resSpecId to (uuid to templateId); a per-uuid template here wins over resIndTmp.
     */
    protected final Map<String, Map<String, String>> resUuidTemd = new HashMap<>();

    /**
     * uuid to its clear/alert counters and the templateId they were counted under.
     */
    protected final Map<String, Map<String, Object>> uuidTmdCount = new HashMap<>();

    /**
     * -1 makes convertRaw2Record take the period from each alarm's own dimension instead.
     */
    protected int period;

    /**
     * Only used as the last part of keys logged for samples with a non-positive time_id.
     */
    protected long dealTime;

    protected AlarmMgr alarmMgr;

    protected String datasetName;

    /**
     * key: period, key2: resSepcID + indicator val2: list of at clearable alarm uuid
     */
    final Map<Integer, Map<String, Set<String>>> pendingClearAlarms = new HashMap<>();

    final Map<Integer, Map<String, Boolean>> perfKafkaClientUpdatedMap = new ConcurrentHashMap<>();

    /**
     * Perf topic name to its consumer; handlePefDatas returns without polling when the topic has
     * no entry.
     */
    final Map<String, ODAEKafkaConsumer> perfKafkaClientMap = new ConcurrentHashMap<>();

    public AlarmWorker(ODAEKafkaConsumer kafkaConsu, String name)
    {
        this.kafkaConsu = kafkaConsu;
        this.alarmMgr = new AlarmMgr();
        this.datasetName = name;
        this.workTimer = new Timer(name);
        // The task schedules itself here; Timer.schedule is fixed-delay, so a slow handleJob
        // pushes later runs back rather than bunching them.
        workTimer.schedule(this, DELAY, PERIOD);
        LOGGER.warn("scheduled alarm worker: {}", name);
    }

    public void cancelTimer()
    {
        // A cancelled Timer cannot be scheduled again, so this worker stops for good.
        workTimer.cancel();
    }

    @Override
    public void run()
    {
        // Catching Throwable keeps the worker alive: an exception escaping a TimerTask ends the
        // Timer thread and all later runs.
        try
        {
            handleJob();
        }
        catch (Throwable e)
        {
            LOGGER.error("Found exception: ", e);
        }
    }

    public abstract void handleJob();

    public String getDataSetName()
    {
        return this.datasetName;
    }

    public String getPerfTopic(String resSepcID)
    {
        return PERF_DATA_SET_PREFIX + resSepcID + AlarmGeneratorSrv.getSuffix(this.period);
    }

    /**
     * Turns each polled event into a RawAlarmInfo and lets it parse its dimension and resSpecId; a
     * record that fails to parse is logged and dropped so the rest of the batch is kept. A null or
     * empty poll yields an empty list.
     */
    protected List<RawAlarmInfo> getRawAlarmDatas(String dataset)
    {
        List<StreamEvent<Object, Object>> streamEventList = getDataFromODAE(dataset);
        if (CollectionUtils.isEmpty(streamEventList))
        {
            LOGGER.warn("get raw alarm from odae return null");
            return Collections.emptyList();
        }

        List<RawAlarmInfo> rawAlarmInfos = new ArrayList<>(streamEventList.size());
        for (StreamEvent<Object, Object> streamEvent : streamEventList)
        {
            // A null event value becomes the text "null", which is not empty, so it reaches the
            // parser.
            String rawAlarm = String.valueOf(streamEvent.getValue());
            if (!StringUtils.isEmpty(rawAlarm))
            {
                RawAlarmInfo alarmInfo;
                try
                {
                    alarmInfo = MAPPER.readValue(rawAlarm, RawAlarmInfo.class);
                    // Jackson returns null for the JSON literal null, which is why a null result
                    // is skipped here.
                    if (alarmInfo == null)
                    {
                        continue;
                    }
                    alarmInfo.praseDimension();
                    alarmInfo.praseResSpectID();
                    rawAlarmInfos.add(alarmInfo);
                }
                catch (IOException e)
                {
                    LOGGER.error("convert raw data fail,e");
                }
                LOGGER.info("get raw alarm , {}", rawAlarm);
            }
        }
        return rawAlarmInfos;
    }

    protected List<StreamEvent<Object, Object>> getDataFromODAE(String datasetName)
    {
        // The loop limit comes from config key kafka_commsumer_query_loop_alert, 30 by default.
        int maxLoop = AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_loop_alert", DEFAULT_QUERY_LOOP);

        return getDataFromODAE(datasetName, maxLoop, kafkaConsu);
    }

    /**
     * Returns null when there is no consumer or the subscription fails, otherwise one initial poll
     * plus up to maxLoop more polls 100 ms apart. It stops early once maxSize events are held or
     * after five empty polls in a row.
     */
    protected List<StreamEvent<Object, Object>> getDataFromODAE(
            String datasetName,
            int maxLoop,
            ODAEKafkaConsumer kafkaComsummer)
    {
        LOGGER.info("---start--{}--{}-----", System.currentTimeMillis(), datasetName);
        if (null == kafkaComsummer)
        {
            LOGGER.error("{} kafkaComsummer is null, return", datasetName);
            return null;
        }
        List<StreamEvent<Object, Object>> result = null;
        Set<String> dataSetNames = new HashSet<>();
        dataSetNames.add(datasetName);
        boolean isSuc = kafkaComsummer.regSubscribe(dataSetNames);
        if (!isSuc)
        {
            LOGGER.error("regiest dataset:[{}] fail", datasetName);
            return result;
        }

        int loopCount = 0;
        int zeroSizeCount = 0;
        int maxSize = maxLoop * AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_size", DEFAULT_QUERY_SIZE);
        LOGGER.info("kafka query maxLoop:{}, maxsize:{}", maxLoop, maxSize);
        result = kafkaComsummer.pollOriginPerfData(dataSetNames);
        // The size is checked before each poll, so the result can exceed maxSize by at most one
        // poll's worth of events.
        while (loopCount < maxLoop && result.size() < maxSize)
        {
            List<StreamEvent<Object, Object>> resultTmp = kafkaComsummer.pollOriginPerfData(dataSetNames);
            if (CollectionUtils.isEmpty(resultTmp))
            {
                zeroSizeCount++;
            } else {
                zeroSizeCount = 0;
            }
            // The fifth consecutive empty poll breaks out before it is counted or added.
            if (zeroSizeCount == COUNT_SIZE)
            {
                break;
            }

            loopCount++;
            result.addAll(resultTmp);
            try
            {
                TimeUnit.MILLISECONDS.sleep(100);
            }
            catch (InterruptedException e)
            {
                LOGGER.error("getAlarmFromODAE sleep error.");
            }
        }
        LOGGER.info("---end--{}--{}-----", System.currentTimeMillis(), datasetName);
        return result;
    }

    /**
     * alarmUUIDPeriodMap maps StrUtil.joinStr(uuid, periodSec) to the indicators of
     * still-uncleared alarms. Events are processed in batches every five loops to bound memory:
     * with maxLoop 30, batches run at loops 5, 10 through 30, and the initial poll joins the first
     * batch.
     */
    protected void handlePefDatas(String resSepcID, String perfTopic, Map<String, Set<String>> alarmUUIDPeriodMap)
    {
        ODAEKafkaConsumer kafkaComsummer = perfKafkaClientMap.get(perfTopic);
        LOGGER.info("---start--{}--{}-----", System.currentTimeMillis(), perfTopic);
        if (null == kafkaComsummer)
        {
            LOGGER.error("{} kafkaComsummer is null, return", perfTopic);
            return;
        }
        Set<String> dataSetNames = new HashSet<>();
        dataSetNames.add(perfTopic);
        boolean isSuc = kafkaComsummer.regSubscribe(dataSetNames);
        if (!isSuc)
        {
            LOGGER.error("regiest dataset:[{}] fail", perfTopic);
            return;
        }

        int loopCount = 0;
        int zeroSizeCount = 0;
        int maxLoop = AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_loop_perf", DEFAULT_QUERY_LOOP);
        int maxSize = maxLoop * AlarmConfig.getInstance().getCfgValue("kafka_commsumer_query_size", DEFAULT_QUERY_SIZE);
        LOGGER.info("kafka query maxLoop:{}, maxsize:{}", maxLoop, maxSize);

        LOGGER.info("unclear alarms, size: {}, {}", alarmUUIDPeriodMap.size(), alarmUUIDPeriodMap);
        int genCount = 0;
        List<StreamEvent<Object, Object>> result = kafkaComsummer.pollOriginPerfData(dataSetNames);
        while (loopCount < maxLoop)
        {
            loopCount++;
            List<StreamEvent<Object, Object>> resultTmp = kafkaComsummer.pollOriginPerfData(dataSetNames);
            // Counted first and reset on a non-empty poll, so it measures the run of consecutive
            // empty polls.
            zeroSizeCount++;
            if (CollectionUtils.isNotEmpty(resultTmp))
            {
                zeroSizeCount = 0;
            }
            if (zeroSizeCount == COUNT_SIZE)
            {
                break;
            }
            result.addAll(resultTmp);
            if (loopCount % COUNT_SIZE == 0)
            {
                genCount += result.size();
                batcHandlePefDatas(resSepcID, alarmUUIDPeriodMap, result);
                result.clear();
            }
        }

        // Processes whatever arrived after the last full five-loop batch, including an early
        // break.
        if (! result.isEmpty()) {
            genCount += result.size();
            batcHandlePefDatas(resSepcID, alarmUUIDPeriodMap, result);
            result.clear();
        }

        if (genCount > 0) {
            LOGGER.warn("perf data size: {}", genCount);
        }
        LOGGER.info("---end--{}--{}-----", System.currentTimeMillis(), datasetName);
    }

    /**
     * For each sample it parses the JSON, reads its period, and picks the alarm uuid. res_ins_id
     * plus period is tried first, then the common uuid field plus period; samples matching neither
     * are counted and skipped. Parse, period or time_id errors skip only that sample.
     */
    private void batcHandlePefDatas(String resSepcID, Map<String, Set<String>> alarmUUIDPeriodMap,
                                  List<StreamEvent<Object, Object>> streamEventList)
    {
        if (CollectionUtils.isEmpty(streamEventList))
        {
            LOGGER.warn("get raw perf collect datas from odae return null");
            return;
        }

        int nullCount = 0;
        int noNeedClearCount = 0;
        Set<String> invalidData = new HashSet<>();
        for (StreamEvent<Object, Object> streamEvent : streamEventList)
        {
            String rawPerfData = String.valueOf(streamEvent.getValue());
            if (StringUtils.isEmpty(rawPerfData))
            {
                nullCount++;
                continue;
            }
            int periodSec = 0;
            String uuid = null;
            Map<String, Object> perfData = null;
            try
            {
                perfData = MAPPER.readValue(rawPerfData, PERF_DATA_TYPEREFERENCE);
                if (null == perfData || perfData.isEmpty()) {
                    nullCount++;
                    continue;
                }
                String resInsId = String.valueOf(perfData.get("res_ins_id"));
                // Field name is built per resource type, e.g. resSepcID "2011" reads
                // "r2011_p1902".
                String commonUuid = String.valueOf(perfData.get("r" +resSepcID+ "_p1902"));
                periodSec = getPeriodSec(perfData, resSepcID, commonUuid);
                String riIdPeriod = StrUtil.joinStr(resInsId, String.valueOf(periodSec));
                String cmIdPeriod = StrUtil.joinStr(commonUuid, String.valueOf(periodSec));
                if (alarmUUIDPeriodMap.containsKey(riIdPeriod)) {
                    uuid = resInsId;
                } else if (alarmUUIDPeriodMap.containsKey(cmIdPeriod)) {
                    uuid = commonUuid;
                } else {
                    LOGGER.info("no need to deal,commonUuid:{},resInsId:{}", commonUuid, riIdPeriod);
                    noNeedClearCount++;
                    continue;
                }
                // Throws for a missing or non-Long time_id; a non-positive time_id is only
                // recorded in invalidData, and the sample still goes on to confirmIndicatorValue.
                dealTimeId(perfData, resSepcID, uuid, periodSec, invalidData);
            }
            catch (ServiceException | IOException e)
            {
                LOGGER.error("prase perf data fail");
                continue;
            }

            int clearSize = 500;
            // Logs and empties the set only once it reaches 500 entries; the final call with 0
            // always flushes because any size is at least 0.
            clearInvalidData(invalidData, clearSize);

            confirmIndicatorValue(resSepcID, uuid, periodSec, alarmUUIDPeriodMap, perfData);
        }
        LOGGER.info("perf null size: {}  perf no need clear size: {} ", nullCount, noNeedClearCount);
        clearInvalidData(invalidData, 0);
    }

    /**
     * Adds uuid to pendingClearAlarms under its period and StrUtil.joinStr(resSepcID, indicator)
     * for every indicator that has a valid value, a template and a passing clear rule. Since the
     * value is a set, the same uuid seen twice is kept once.
     */
    private void confirmIndicatorValue(String resSepcID, String uuid, int periodSec,
                                       Map<String, Set<String>> alarmUUIDPeriodMap, Map<String, Object> perfData) {
        int count = 0;
        int invalidCount = 0;
        int closeNoClearCount = 0;
        String uuidPeriod = StrUtil.joinStr(uuid, String.valueOf(periodSec));
        Map<String, Set<String>> resIndMap = pendingClearAlarms.getOrDefault(periodSec, new HashMap<>());
        // The caller only gets here after matching this key, so the indicator set is present.
        for (String indicator : alarmUUIDPeriodMap.get(uuidPeriod))
        {
            // check indicator validity
            String perfIndicaotr = "r" + resSepcID + "_i" + indicator;
            // The perf field is "r" + spec + "_i" + indicator, e.g. "r2011_i5"; a missing field
            // becomes the text "null".
            String indicatorValue = String.valueOf(perfData.get(perfIndicaotr));
            if ("null".equals(indicatorValue) || INVAIDATE_VALUE.equals(indicatorValue))
            {
                LOGGER.info("uuid:{},resSepcID:{},indicator:{},collectValue:{} not found perf collect data",
                        uuid, resSepcID, indicator, indicatorValue);
                invalidCount++;
                continue;
            }

            String templateId = getAlarmStrategy(uuid, resSepcID, indicator);
            // "-1" means no template for this uuid or indicator; the Long cast holds because
            // dealTimeId already cast the same time_id to long.
            if ("-1".equals(templateId) || ! checkAlarmClearRule(templateId, uuid, (Long) perfData.get("time_id")))
            {
                closeNoClearCount++;
                continue;
            }
            String resIndKey = StrUtil.joinStr(resSepcID, indicator);
            Set<String> alarmSet = resIndMap.getOrDefault(resIndKey, new HashSet<>());
            alarmSet.add(uuid);
            resIndMap.put(resIndKey, alarmSet);
            count++;
        }
        pendingClearAlarms.put(periodSec, resIndMap);
        LOGGER.info("perf InvalidCount size: {}", invalidCount);
        LOGGER.info("perf switch close no need clear size: {}", closeNoClearCount);
        LOGGER.warn("perf indicator for clear size: {}", count);
    }

    /**
     * Returns true once the uuid has seen at least the template's clearCount clear samples under
     * the same template. For example, with clearCount 3 the first two samples return false and the
     * third true. The counter is not reset on success, so later samples keep returning true.
     */
    private Boolean checkAlarmClearRule(String templateId, String uuid, long timeStamp)
    {
        Map<String, Object> props = templateInfo.getOrDefault(templateId, new HashMap<>());
        if (props.get(CLEAR_COUNT) == null)
        {
            LOGGER.warn("template[{}] not cached, ignore this data", templateId);
            return false;
        }
        // Both bounds are optional; a missing bound leaves that side of the window open.
        Long startTime = (Long) props.get(START_TIME);
        Long endTime = (Long) props.get(END_TIME);
        if ((startTime != null && startTime > timeStamp)
                || (endTime != null && endTime < timeStamp))
        {
            // A sample outside the template's time window discards the uuid's counting progress.
            uuidTmdCount.remove(uuid);
            LOGGER.info("timeStamp[{}] not range in startTime[{}] and endTime[{}]",
                    timeStamp, startTime, endTime);
            return false;
        }
        LOGGER.info("timeStamp[{}] range in startTime[{}] and endTime[{}]",
                timeStamp, startTime, endTime);

        Map<String, Object> uuidCount = uuidTmdCount.getOrDefault(uuid, new HashMap<>());
        String hisTemplateId = (String) uuidCount.getOrDefault(TEMPLATEID, "-1");
        // A change of template restarts counting from zero.
        if (! templateId.equals(hisTemplateId)) {
            // remove
            uuidCount.clear();
        }

        int currClearCount = (Integer) uuidCount.getOrDefault(CLEAR_COUNT, 0);
        // clear current:
        currClearCount += 1;
        uuidCount.put(CLEAR_COUNT, currClearCount);
        // A clear sample also sets the alert counter back to 0.
        uuidCount.put(ALERT_COUNT, 0);
        uuidCount.put(TEMPLATEID, templateId);
        // With a count of 1 or less the counter is never stored, because a single sample already
        // clears.
        int clearCount = (Integer) props.get(CLEAR_COUNT);
        if (clearCount > 1) {
            uuidTmdCount.put(uuid, uuidCount);
        }

        LOGGER.info("current alarm is {}, clear count is {}, set count is {}", uuid, currClearCount, clearCount);
        if (currClearCount >= clearCount) {
            return true;
        }
        return false;
    }

    private void clearInvalidData(Set<String> invalidData, int invalidSize)
    {
        // Used both as a periodic flush at 500 entries and, with 0, as an unconditional flush at
        // the end of a batch.
        if(invalidData.size() >= invalidSize)
        {
            LOGGER.info("perfData not for this deal period,size:{}, {}", invalidData.size(), invalidData);
            invalidData.clear();
        }
    }

    /**
     * The cast unboxes only an Integer; a Long or a String raises ClassCastException, which is
     * rethrown as ServiceException so the caller skips the sample.
     */
    protected int getPeriodSec(Map<String, Object> perfData, String resSepcID, String uuid) throws ServiceException
    {
        Object pSec = perfData.get("period");
        if (null == pSec)
        {
            LOGGER.warn("period not in perfData, instance:{} resSepcID:{}", uuid, resSepcID);
            throw new ServiceException("period is null");
        }
        int periodSec = 0;
        try
        {
            periodSec = (int) pSec;
        }
        catch (ClassCastException e)
        {
            LOGGER.warn("period not type of int in perfData, instance:{} resSepcID:{}", uuid, resSepcID);
            throw new ServiceException("period not type of int");
        }

        return periodSec;
    }

    /**
     * The cast accepts only a Long; an Integer time_id fails like a missing one. A zero or
     * negative time is not an error here: it is added to invalidData with dealTime so the batch
     * can log it.
     */
    protected void dealTimeId(Map<String, Object> perfData, String resSepcID, String uuid, int periodSec, Set<String> invalidData) throws ServiceException
    {
        Object tId = perfData.get("time_id");
        long collectTime = 0;
        if (null == tId)
        {
            LOGGER.warn("time_id not in perfData, instance:{} resSepcID:{}", uuid, resSepcID);
            throw new ServiceException("time_id is null");
        }
        try
        {
            collectTime = (long) tId;
        }
        catch (ClassCastException e)
        {
            LOGGER.warn("time_id not type of int in perfData, instance:{} resSepcID:{}", uuid, resSepcID);
            throw new ServiceException("time_id not type of int");
        }
        if (0 >= collectTime)
        {
            invalidData.add(StrUtil.joinStr(resSepcID, uuid, periodSec + "", collectTime + "", dealTime + ""));
        }
    }

    /**
     * The uuid comes from the dimension field "r" + spec + "_p1004", and the period from
     * this.period or, when that is -1, from the dimension. Types 2012, 2011 and 4200 also get a
     * source port description from their own field and always take the dimension's period.
     */
    protected AlarmTopicRecord convertRaw2Record(RawAlarmInfo rawAlarmInfo)
    {
        Map<String, Object> dimension = rawAlarmInfo.getDimension();

        String resSpecId =  rawAlarmInfo.getResSpecId();
        String indicatorId = rawAlarmInfo.getIndicatorId();

        AlarmTopicRecord alarmRecord = new AlarmTopicRecord();

        alarmRecord.setUuid(String.valueOf(dimension.get("r" + resSpecId + "_p1004")));

        alarmRecord.setResSpecId(resSpecId);
        alarmRecord.setIndicator(indicatorId);
        alarmRecord.setShowName(AlarmWorkerUtil.getShowName(resSpecId, dimension));

        int periodSec = this.period;
        if (this.period == -1)
        {
            // The cast needs the dimension's period to be an Integer.
            periodSec = (int) dimension.get("period");
        }
        alarmRecord.setPeriodSecond(periodSec);

        alarmRecord.setLevel(NumberUtils.toInt(rawAlarmInfo.getLevel()));
        // Expects a non-null condition; the marker value is stripped from its text.
        alarmRecord.setCondition(rawAlarmInfo.getCondition().replaceAll(INVAIDATE_VALUE_NORM, ""));
        alarmRecord.setValue(rawAlarmInfo.getValue());
        try
        {
            // NumberUtils.toLong falls back to the raw alarm's timestamp when time_id is absent
            // (the text "null") or not numeric.
            long occurTime = NumberUtils.toLong(String.valueOf(dimension.get("time_id")), rawAlarmInfo.getRealTimestamp());
            alarmRecord.setOccurTime(occurTime);
        }
        catch (Exception e)
        {
            LOGGER.error("get occurTime failed");
            return null;
        }
        alarmRecord.setOccurCount(0);

        if ("2012".equals(resSpecId))
        {
            alarmRecord.setSrcPortDesc(String.valueOf(dimension.get("r" + resSpecId + "_p1020")));
            alarmRecord.setPeriodSecond(Integer.parseInt(String.valueOf(dimension.get("period"))));
        }
        if ("2011".equals(resSpecId) || "4200".equals(resSpecId))
        {
            alarmRecord.setSrcPortDesc(String.valueOf(dimension.get("r" + resSpecId + "_p1022")));
            alarmRecord.setPeriodSecond(Integer.parseInt(String.valueOf(dimension.get("period"))));
        }

        AlarmWorkerUtil.setNeInfo(alarmRecord, rawAlarmInfo);

        AlarmWorkerUtil.setUserData(alarmRecord, rawAlarmInfo);

        AlarmWorkerUtil.setMoi(alarmRecord, rawAlarmInfo);

        return alarmRecord;
    }

    /**
     * Lookup order: per-uuid template for this resource type, then the spec-plus-indicator
     * default, then "-1". For example, a uuid with no override and key "2011" + "5" in resIndTmp
     * gets that mapped templateId.
     */
    protected String getAlarmStrategy(String uuid, String resType, String indicator)
    {
        Map<String, String> uuidTemd = resUuidTemd.getOrDefault(resType, new HashMap<>());
        if (uuidTemd.containsKey(uuid))
        {
            return uuidTemd.get(uuid);
        }
        String resInd = StrUtil.joinStr(resType, indicator);
        String templateId = resIndTmp.getOrDefault(resInd, null);
        if (templateId != null)
        {
            return templateId;
        }
        return "-1";
    }

    /**
     * Prefers resInsId only when it has its own template under this resource type; otherwise the
     * common uuid is used.
     */
    protected String getRealUuid(String resType, String commonUuid, String resInsId)
    {
        Map<String, String> uuidTemd = resUuidTemd.getOrDefault(resType, new HashMap<>());
        if (uuidTemd.containsKey(resInsId))
        {
            return resInsId;
        }
        return commonUuid;
    }
}
