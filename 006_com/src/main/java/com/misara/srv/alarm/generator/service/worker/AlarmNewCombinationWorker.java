/*
 * Generates and clears combination threshold alarms for one resource type and collection period.
 * Each handleJob run fixes a processing time and loads threshold policies that have combination
 * config into template-keyed maps, plus a uuid-to-template map. It refreshes the held uncleared
 * alarms near period boundaries, then reads perf records from the ODAE dataset and evaluates each
 * combination formula for the record's instance. Per uuid-and-combination consecutive counters
 * decide when an alarm is added or a held alarm is cleared, and alarms go out in one batch at the
 * end. Config maps and held alarms are emptied near each period's end, while the counters and
 * last-process times persist across runs.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.AlarmStrategy;
import com.huawei.nce.analyzer.threshold.model.CfgContent;
import com.huawei.nce.analyzer.threshold.model.IndicatorComb;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.huawei.nce.analyzer.utils.ExpCalculationUtil;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.AlarmNewCombRecord;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.util.AlarmWorkerUtil;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 *  New Combination update alerm handler
 *
 */
public class AlarmNewCombinationWorker extends AlarmWorker {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmNewCombinationWorker.class);

    // 告警策略
    private static final String THRED_ALERT_COUNT = "thredAlertCount";
    /**
     * Inner-map keys of each objThredCount entry; batchNewAlarm and batchClearAlarm each raise one
     * of the two and set the other to zero, so only an unbroken run of the same outcome counts.
     */
    private static final String THRED_CLEAR_COUNT = "thredClearCount";
    /**
     * Milliseconds per second times 1.5, so periodSec * TIME_MAX_DIFF is one and a half periods in
     * milliseconds; for a 300 s period the gap limit is 450000 ms.
     */
    private static final long TIME_MAX_DIFF = 1500;
    /**
     * Cap for the consecutive counters so repeated increments never reach int overflow.
     */
    private static final int MAX_THRESHOLD_COUNT = Integer.MAX_VALUE - 10;

    // key: uuid+combId, value:alarm info
    Map<String, FaultInfoNew> unclenCombAlarmMap = new HashMap<>();

    // key:templateId, value:combination lists
    Map<String, List<IndicatorComb>> combThresholdInfoMap = new HashMap<>();
    // key:uuid+combId, value:uuid+combId threadhold count map. key:thredAlertCount or thredClearCount
    Map<String, Map<String, Integer>> objThredCount = new HashMap<>();
    // key:templateId, value:yhresholdpolicy
    Map<String, ThresholdPolicy> tmpThresholdPolicy = new HashMap<>();
    // key:templateId, value:Alarm Strategy
    Map<String, AlarmStrategy> tmpAlarmStrategy = new HashMap<>();
    // key:uuid,value:templateId
    Map<String, String> tmpUuidsMap = new HashMap<>();
    // key:uuid+combId, value:last process time
    Map<String, Long> objThredHisTime = new HashMap<>();

    // 告警平滑状态, key:period, value:last deal time
    final Map<Integer, Long> unclearAlarmDealTime = new HashMap<>();

    /**
     * Used to build the dataset name, the perf field keys, the alarm group id and the instance
     * query.
     */
    private final String resTypeId;

    /**
     * indicators Worker build
     * @param period collection period
     * @param dataSetName data set name
     * @param kafkaConsumer kafka consumer
     * @param resTypeId Resource specid
     */
    public AlarmNewCombinationWorker(int period, String dataSetName, ODAEKafkaConsumer kafkaConsumer, String resTypeId) {
        // The superclass is built first; period is then stored in the inherited field, which every
        // later step reads.
        super(kafkaConsumer, dataSetName);
        this.resTypeId = resTypeId;
        this.period = period;
    }

    /**
     * Runs one processing cycle. Config must be loaded first because existCombRule and batchAlarm
     * read the maps it fills, and the uncleared alarms must be synced before perf data so new and
     * clear decisions see held alarms. Any exception from the steps is logged and ends the cycle,
     * skipping the remaining steps.
     */
    @Override
    public void handleJob() {
        try {
            // One timestamp for the whole cycle; rule windows, counter gaps and the clear schedule
            // all compare against it rather than each record's own time.
            dealTime = System.currentTimeMillis();

            loadCombThresholdCfg();
            syncUnclearedAlarm();
            syncPerfData();
            clearCacheData();
        } catch (Exception e) {
            LOGGER.error("handle new comb error:{}", e);
        }
    }

    /**
     * load historical unclean alarm
     */
    private void syncUnclearedAlarm() {
        int oneHour = 3600;
        // A period of -1 is handled as one hour throughout this class.
        int periodSec = (period == -1) ? oneHour : period;
        long unitConversion = 1000;
        // Syncs when the processing second lies in the first 10 s of a period (period 300, second
        // 1200005: 1200005 % 300 = 5, so it syncs) or when a full period has passed since the
        // stored time. That stored time is written on every call below, not only after a sync.
        if ((dealTime / unitConversion) % periodSec <= 10
                || dealTime - unclearAlarmDealTime.getOrDefault(period, 0L) >= periodSec * unitConversion) {
            // alarm_group_id = 268382468(代表新组合) resTypeId period
            String alarmGroupId = "268382468" + resTypeId + periodSec;

            try{
                alarmMgr.syncUnclearedCombAlarm(unclenCombAlarmMap, alarmGroupId);
            } catch (IOException  e){
                // On failure the map keeps whatever it held before.
                LOGGER.error("query unclear alarm fail,e");
            }
            LOGGER.warn("unclean alarms size: {}", unclenCombAlarmMap.size());
        }
        unclearAlarmDealTime.put(period, dealTime);
    }

    /**
     * load node combination config
     */
    private void loadCombThresholdCfg() {
        LOGGER.info("start loadCombThreshold...");
        List<ThresholdPolicyInfo> thresholdPolicyList;
        ThresholdPolicyMapper thresholdPolicyMapper;
        try {
            // If the query fails the method returns, and the maps keep their earlier contents
            // until clearCacheData empties them.
            thresholdPolicyMapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
            thresholdPolicyList = thresholdPolicyMapper.selectUsedThresholdPolicy();
        } catch (SQLException e) {
            LOGGER.error("Obtain all comb thresholds rule occurs an error:{}", e.getMessage());
            return;
        }

        InstanceThresholdMapper instanceThresholdMapper = DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
        // Nothing is cleared before the loop, so entries accumulate across cycles and a later
        // policy with the same template or uuid key overwrites an earlier one.
        for (ThresholdPolicyInfo thresholdPolicyInfo: thresholdPolicyList) {
            String cfgContentInfo = thresholdPolicyInfo.getCfgContent();
            try {
                // Parse cfg content
                thresholdPolicyInfo.parseCfgContent();
                CfgContent cfgContent = thresholdPolicyInfo.getCfgContentInfo();
                Boolean combIndConf = cfgContent.getThresholdConfig().getCombIndConf();
                // Policies without combination config are skipped entirely and leave no map
                // entries.
                if (!combIndConf) {
                    continue;
                }
                List<IndicatorComb> indicatorCombs = cfgContent.getThresholdConfig().getIndicatorCombs();
                String templateId = thresholdPolicyInfo.getTemplateId();

                combThresholdInfoMap.put(templateId, indicatorCombs);
                tmpThresholdPolicy.put(templateId, thresholdPolicyInfo);
                tmpAlarmStrategy.put(templateId, cfgContent.getAlarmStrategy());

                // 规则应用于所有对象时，以"-1"作为uuid记录模板
                Boolean allObjAply = cfgContent.getThresholdApply().getAllObjApply();
                // A policy for all objects is stored under the "-1" key and its fixed-object list
                // is not read.
                if (allObjAply) {
                    tmpUuidsMap.put("-1", templateId);
                    continue;
                }

                Boolean hasFixObjs = cfgContent.getThresholdApply().getHasFixObjs();
                if (hasFixObjs) {
                    // Each matching instance uuid is mapped to this template; a uuid listed by
                    // several templates keeps the last one seen.
                    List<InstanceThresholdObj> instanceThresholdObjs = instanceThresholdMapper.selectInstByResIdAndTmpId(resTypeId, templateId);
                    for (InstanceThresholdObj instanceThresholdObj: instanceThresholdObjs) {
                        String uuid =  instanceThresholdObj.getUuid();
                        tmpUuidsMap.put(uuid, templateId);
                    }
                }
            } catch (JsonProcessingException | SQLException ex) {
                // A failing record is skipped, but if the instance query fails, the three template
                // entries already put for it stay in place.
                LOGGER.error("[CfgContent]Parse CFGContent failed,ignore this record.cfgContent:{}", cfgContentInfo);
            }
        }
        LOGGER.warn("get comb threshold rule size is {}", combThresholdInfoMap.size());
    }

    /**
     * synchronize perf data
     */
    private void syncPerfData() {
        LOGGER.info("start syncPerfData...");
        // topic_data_res_{resspecid}_{suffix}
        String dataSet =  "topic_data_res_" + resTypeId + AlarmGeneratorSrv.getSuffix(period);
        // check dataset validation
        if (!RestconfQuery.isDatasetExist(dataSet)) {
            LOGGER.error("[perf dataSet not exist, return, datasetName:[{}]", dataSet);
            return;
        }
        // A null result means the poll itself failed; an empty list passes through and still
        // reaches sendAlarm.
        List<StreamEvent<Object, Object>> streamEventList = getDataFromODAE(dataSet);
        if (streamEventList == null) {
            // polling异常,return
            LOGGER.error("combination get raw perf collect datas from odae return null, dataset:{}", dataSet);
            return;
        }
        LOGGER.warn("combination get perf data:{} size:{}", dataSet, streamEventList.size());
        int totalNum = streamEventList.size();
        int ignoreNum = 0;
        int usefulNum = 0;
        for (StreamEvent<Object, Object> streamEvent: streamEventList) {
            // A null event value becomes the text "null"; Jackson reads that as a null map, which
            // the next check counts as ignored.
            String rawPerfData = String.valueOf(streamEvent.getValue());
            if (StringUtils.isEmpty(rawPerfData)) {
                ignoreNum++;
                continue;
            }

            try {
                Map<String, Object> perfData = MAPPER.readValue(rawPerfData, PERF_DATA_TYPEREFERENCE);
                if (perfData == null) {
                    ignoreNum++;
                    continue;
                }
                // A missing uuid field becomes the string "null", which only an all-objects rule
                // can match.
                String uuid = String.valueOf(perfData.get("r" + resTypeId + "_p1902"));
                // 检查组合告警规则的uuid是否存在
                if (!existCombRule(uuid)) {
                    ignoreNum++;
                    continue;
                }
                // 批量执行组合告警
                batchAlarm(uuid, perfData);
                usefulNum++;
            } catch (JsonProcessingException e) {
                // Records that fail to parse are counted as neither ignored nor useful, so the
                // logged totals need not add up.
                LOGGER.error("parse perf data fail, e:{}", e.getMessage());
            }
        }
        // batch send alarm
        alarmMgr.sendAlarm();
        LOGGER.warn("combination perf data number:total:{},ignore:{},useful:{}", totalNum, ignoreNum, usefulNum);
    }

    /**
     * check out combination rule
     * @param uuid instance uuid
     * @return whether a combination rule applies to the instance at the current deal time
     */
    private boolean existCombRule(String uuid) {
        LOGGER.info("start checkout comb rule,uuid:{}", uuid);
        // A record passes when its uuid has its own template or an all-objects template exists; an
        // explicit uuid mapping wins over "-1" below.
        if (! tmpUuidsMap.containsKey(uuid) && ! tmpUuidsMap.containsKey("-1")) {
            LOGGER.info("instance:{}, resSepcID:{} not exist combThresholdRule", uuid, resTypeId);
            return false;
        }

        // 检查采集时间是否在指标模版的有效期内
        String templateId = tmpUuidsMap.getOrDefault(uuid, tmpUuidsMap.get("-1"));
        ThresholdPolicy thresholdPolicy = tmpThresholdPolicy.get(templateId);
        Long startTime = thresholdPolicy.getStartTime();
        Long endTime = thresholdPolicy.getEndTime();
        // 处理的时间范围在任务的起始时间和结束时间之间
        if ((startTime != null && startTime > dealTime)
                || (endTime != null && endTime < dealTime)) {
            LOGGER.info("collectTime[{}] not range in startTime[{}] and endTime[{}]", dealTime, startTime, endTime);
            return false;
        }

        LOGGER.info("collectTime[{}] range in startTime[{}] and endTime[{}]", dealTime, startTime, endTime);
        return true;
    }

    /**
     * Batch execute combination config
     * @param uuid instance id
     * @param perfData perf data
     */
    private void batchAlarm(String uuid, Map<String, Object> perfData) {
        LOGGER.info("start batch alarm...");
        // The value map is shared by all combinations of this record, so values from an earlier
        // combination remain visible to later formulas.
        Map<String, Double> indValueMap = new HashMap<>();
        String templateId = tmpUuidsMap.getOrDefault(uuid, tmpUuidsMap.get("-1"));
        List<IndicatorComb> indicatorCombList = combThresholdInfoMap.getOrDefault(templateId, new ArrayList<>());

        // 循环组合规则列表
        for (IndicatorComb indicatorComb: indicatorCombList) {
            List<String> resInds = indicatorComb.getIndicators();
            Boolean isValidData = true;
            // 循环组合规则中的各个指标
            for (String resInd: resInds) {
                // take the indicator part of resInd, e.g. p1002
                String indicator = StrUtil.split(resInd)[1];
                String perfIndicaotr = "r" + resTypeId + "_" + indicator;
                String resIndicator = String.valueOf(perfData.get(perfIndicaotr));
                // 排除无效值判断
                // -1.879048191E9: not valid data in perf
                if ("null".equals(resIndicator) || resIndicator.equals("-1.879048191E9")) {
                    LOGGER.info("uuid:{},resSepcID:{},indicator:{},collectValue:{} not found perf collect data, ignore",
                            uuid, resTypeId, indicator, resIndicator);
                    isValidData = false;
                    break;
                }
                indValueMap.put(resInd, Double.valueOf(resIndicator));
            }
            if (isValidData) {
                String thresholds = indicatorComb.getFormula();
                // A true formula counts as a breach toward a new alarm, a false one as a step
                // toward clearing.
                if (ExpCalculationUtil.calculateExpression(thresholds, indValueMap)) {
                    batchNewAlarm(uuid, indicatorComb, templateId, perfData);
                } else {
                    batchClearAlarm(uuid, indicatorComb, templateId, perfData);
                }
            }
        }
    }

    /**
     * clear data and resource after task completes per period
     */
    private void clearCacheData() {
        int oneHour = 3600;
        int periodSec = (period == -1) ? oneHour : period;
        long currentTime = System.currentTimeMillis();

        // match every 10s in timeid, if child thread delayed 10s, would still clear past data.
        long unitConversion = 1000;
        // Clears when the second lies in the last 10 s of a period or at its boundary: with period
        // 300, seconds ending 290 to 299 give 0 to 9 and second 300 gives 10. Testing the current
        // time as well lets a run delayed past dealTime still clear.
        if ((((dealTime / unitConversion) + 10) % periodSec) <= 10
                || ((((currentTime / unitConversion) + 10) % periodSec) <= 10)) {
            // Only config and held alarms are dropped; objThredCount, objThredHisTime and
            // unclearAlarmDealTime survive, so counts carry into the next period.
            unclenCombAlarmMap.clear();
            combThresholdInfoMap.clear();
            tmpThresholdPolicy.clear();
            tmpAlarmStrategy.clear();
            tmpUuidsMap.clear();
        }
    }

    /**
     * batch commit new combination alarm
     * @param uuid instance uuid
     * @param indicatorComb indicator comb
     * @param templateId template id
     * @param perfData perf data
     */
    private void batchNewAlarm(String uuid, IndicatorComb indicatorComb, String templateId, Map<String, Object> perfData) {
        LOGGER.warn("batchNewAlarm,uuid:{}", uuid);
        // 连续发生次数判断
        String uuidCombId = StrUtil.joinStr(uuid, indicatorComb.getCombId());
        Map<String, Integer> thredCount = objThredCount.getOrDefault(uuidCombId, new HashMap<>());
        // 触发阈值次数
        int thredAlertCount = thredCount.getOrDefault(THRED_ALERT_COUNT, 0);
        // Increment first; the gap check below may still reset the value to 1.
        if (thredAlertCount < MAX_THRESHOLD_COUNT) {
            // 连续触发次数超过最大值，不再累加
            thredAlertCount++;
        }
        // The record's own period field is preferred, with the worker period as the fallback; -1
        // stops processing before any state is written.
        int periodSec = NumberUtils.toInt(String.valueOf(perfData.get("period")), period);
        if (periodSec == -1) {
            LOGGER.error("get period from perfData failed, ignore the data,uuid:{} period:{} templateId:{}",
                    uuid, period, templateId);
            return;
        }

        // 距上次处理超过1.5个周期时，告警次数重新计数
        long lastTime = objThredHisTime.getOrDefault(uuidCombId, dealTime);
        if (dealTime - lastTime >= periodSec * TIME_MAX_DIFF) {
            thredAlertCount = 1;
        }

        objThredHisTime.put(uuidCombId, dealTime);
        thredCount.put(THRED_ALERT_COUNT, thredAlertCount);
        thredCount.put(THRED_CLEAR_COUNT, 0);
        objThredCount.put(uuidCombId, thredCount);
        // The held alarm is removed on every breach, even when the count is still below the
        // strategy's threshold; it is passed on only if a record is built.
        FaultInfoNew existAlarm = unclenCombAlarmMap.remove(uuidCombId);
        AlarmStrategy alarmStrategy = tmpAlarmStrategy.get(templateId);
        LOGGER.warn("Alert count is {}, threshold alert count is {}", alarmStrategy.getAlertCount(), thredAlertCount);
        // With an alert count of 3, the first two consecutive breaches only count and the third
        // adds the alarm.
        if (thredAlertCount >= alarmStrategy.getAlertCount()) {
            AlarmNewCombRecord alarmNewCombRecord = constructNewAlarm(uuid, indicatorComb, templateId, perfData);
            if (alarmNewCombRecord != null) {
                alarmMgr.addAlarm(existAlarm, alarmNewCombRecord);
            }
        }
    }

    /**
     * batch clear new combination alarm
     * @param uuid instance uuid
     * @param indicatorComb indicator comb
     * @param templateId template id
     * @param perfData perf data
     */
    private void batchClearAlarm(String uuid, IndicatorComb indicatorComb, String templateId, Map<String, Object> perfData) {
        LOGGER.warn("batchClearAlarm,uuid:{}", uuid);
        // 恢复执行逻辑
        String uuidCombId = StrUtil.joinStr(uuid, indicatorComb.getCombId());
        // Mirrors batchNewAlarm with the roles of the two counters swapped.
        Map<String, Integer> thredCount = objThredCount.getOrDefault(uuidCombId, new HashMap<>());
        // 恢复阈值次数
        int thredClearCount = thredCount.getOrDefault(THRED_CLEAR_COUNT, 0);
        if (thredClearCount < MAX_THRESHOLD_COUNT) {
            // 连续恢复次数超过最大值，不再累加
            thredClearCount++;
        }
        int periodSec = NumberUtils.toInt(String.valueOf(perfData.get("period")), period);
        if (periodSec == -1) {
            LOGGER.error("get period from perfData failed, ignore the data,uuid:{} period:{} templateId:{}",
                    uuid, period, templateId);
            return;
        }

        // 距上次处理超过1.5个周期时，恢复次数重新计数
        long lastTime = objThredHisTime.getOrDefault(uuidCombId, dealTime);
        if (dealTime - lastTime >= periodSec * TIME_MAX_DIFF) {
            thredClearCount = 1;
        }
        objThredHisTime.put(uuidCombId, dealTime);
        thredCount.put(THRED_ALERT_COUNT, 0);
        thredCount.put(THRED_CLEAR_COUNT, thredClearCount);
        objThredCount.put(uuidCombId, thredCount);

        AlarmStrategy alarmStrategy = tmpAlarmStrategy.get(templateId);
        // A clear is sent only for an alarm still held in the map and only after clearCount
        // consecutive non-breaches; with clearCount 2 the second one clears it.
        if (unclenCombAlarmMap.containsKey(uuidCombId)
                && thredClearCount >= alarmStrategy.getClearCount()){
            FaultInfoNew existAlarm = unclenCombAlarmMap.remove(uuidCombId);
            alarmMgr.constructClearedAlarm(existAlarm);
        }
    }

    /**
     * construct new alarm
     * @param uuid instance uuid
     * @param indicatorComb indicator comb
     * @param templateId template id
     * @param perfData perf data
     * @return Alarm raw record
     */
    private AlarmNewCombRecord constructNewAlarm(String uuid, IndicatorComb indicatorComb, String templateId, Map<String, Object> perfData) {
        // An empty map yields no record, and batchNewAlarm then adds nothing.
        if (perfData.isEmpty()) {
            return null;
        }
        // use period from perf data, fall back to the worker period
        int periodSec = NumberUtils.toInt(String.valueOf(perfData.get("period")), period);
        if (periodSec == -1) {
            LOGGER.error("get period from perfData failed, ignore the data,uuid:{} period:{} templateId:{}",
                    uuid, period, templateId);
            return null;
        }
        String resInsId = String.valueOf(perfData.get("res_ins_id"));
        String uuidCombId = StrUtil.joinStr(uuid, indicatorComb.getCombId());

        AlarmNewCombRecord alarmNewCombRecord = new AlarmNewCombRecord();
        // Occurrence time comes from the record's time_id and falls back to the cycle time when
        // missing or not numeric.
        long occurTime = NumberUtils.toLong(String.valueOf(perfData.get("time_id")), dealTime);
        alarmNewCombRecord.setDealTime(occurTime);
        alarmNewCombRecord.setUuid(uuid);
        alarmNewCombRecord.setResInsId(resInsId);
        alarmNewCombRecord.setCombId(indicatorComb.getCombId());
        alarmNewCombRecord.setCombName(indicatorComb.getName());
        alarmNewCombRecord.setLevel(indicatorComb.getSeverity());
        alarmNewCombRecord.setResSpecId(resTypeId);
        alarmNewCombRecord.setPeriodSecond(periodSec);
        // group showname
        alarmNewCombRecord.setShowName(AlarmWorkerUtil.getShowName(resTypeId, perfData));
        alarmNewCombRecord.setThresholds(convertToThresholdsInfo(indicatorComb, perfData));
        // 连续发生次数, 组合告警中需要带上计数信息
        alarmNewCombRecord.setAlertCount(objThredCount.get(uuidCombId).get(THRED_ALERT_COUNT));
        // 连续发生次数阈值，组合告警中需要带上计数信息
        alarmNewCombRecord.setAlertCountThreshold(tmpAlarmStrategy.get(templateId).getAlertCount());

        return alarmNewCombRecord;
    }

    /**
     * Builds the alarm's threshold text by rewriting the formula with each indicator's display
     * name and collected value.
     */
    private String convertToThresholdsInfo(IndicatorComb indicatorComb, Map<String, Object> perfData) {
        String thresholds = indicatorComb.getFormula();
        List<String> resInds = indicatorComb.getIndicators();
        // 循环组合规则中的各个指标
        for (String resInd: resInds) {
            // replace each indicator in the formula with its display name and collected value
            String resourceTypeId = StrUtil.split(resInd)[0];
            String indicator = StrUtil.split(resInd)[1];
            String resIndicator = resourceTypeId + "_" + indicator;
            Object data = perfData.get(resIndicator);
            // Both parts have their first character dropped before the property lookup; a missing
            // perf value is printed as null.
            String content = alarmMgr.getProperty(resourceTypeId.substring(1), indicator.substring(1)) + ":" + data;
            // replaceAll treats the indicator string as a regular expression and replaces every
            // occurrence in the formula.
            thresholds = thresholds.replaceAll(resInd, content);
        }
        // Removes the first and last character of the rewritten formula, so "(x)" becomes "x"; a
        // formula shorter than two characters throws here.
        thresholds = thresholds.substring(1, thresholds.length() - 1);
        return thresholds;
    }
}
