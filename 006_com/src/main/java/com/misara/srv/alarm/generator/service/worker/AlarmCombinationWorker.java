/*
 * Turns per-indicator threshold crossings into one combined alarm per resource instance, and later
 * clears that alarm. Each handleJob cycle does four things in order. It loads every combination
 * threshold row from the database, grouped by instance uuid. It folds the raw crossing records
 * from the alert dataset into per-instance pending records, which track how long each indicator
 * has stayed over its threshold. It raises an alarm once every configured indicator of an instance
 * is fresh and over its threshold long enough. In a short window at each period boundary, it reads
 * telemetry to decide which uncleared alarms have gone quiet and clears them. The static maps
 * carry this state from one cycle to the next.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.huawei.bsp.exception.OSSException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.AlarmCombIndicator;
import com.misara.srv.alarm.generator.service.alarm.AlarmCombRecord;
import com.misara.srv.alarm.generator.service.alarm.AlarmTopicRecord;
import com.misara.srv.alarm.generator.service.alarm.RawAlarmInfo;
import com.misara.srv.alarm.threshold.db.CombinationThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.CombinationThresholdEntity;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Inherited members such as dealTime, period, alarmMgr and MAPPER are used as shared cycle state.
 * handleJob overwrites dealTime first, so every time comparison in a cycle uses the same instant.
 */
public class AlarmCombinationWorker extends AlarmWorker {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmCombinationWorker.class);

    private static final String DATASET_NAME = "topic_comb_threshold_alert";

    private static final String TELEMETRY_DATA_SET_PREFIX = "topic_telemetry_data_res_";

    /**
     * Maps uuid to a map of "resSpec+indicator" key to the newest crossing record for that key. An
     * entry is dropped when its instance is cleared, or when a crossing arrives outside the
     * config's start/end range.
     */
    private static final Map<String, Map<String, AlarmTopicRecord>> PENDINGALARMINFOMAP = new HashMap<>();
    /**
     * Holds uuids to clear at the next cleanAlarm run. Several methods add to it, and only the end
     * of cleanAlarm empties it, so additions made between clean windows build up until then.
     */
    private static final Set<String> NEEDCLEANINSTS = new HashSet<>();
    // 已产生未恢复告警的实例，对应的指标ID
    private static final Map<String, Set<String>> UNCLEANALARMMAP = new HashMap<>();
    /**
     * Maps uuid to the indicator IDs that had a valid telemetry value in the current clean window.
     * It is emptied after each clean.
     */
    private static final Map<String, Set<String>> INSTANCECOLLECTMAP = new HashMap<>();
    /**
     * Maps uuid to a map of configured key to a start timestamp. This covers uncleared alarms that
     * have no pending records, so cleanAlarm still has a timer to clear them by.
     */
    private static final Map<String, Map<String, Long>> OLDGENALARM = new HashMap<>();


    /**
     * Holds the uuids raised since the last clean. generateAlarm skips them, and cleanAlarm and
     * syncPerfData remove them from the uncleared map, so an alarm raised in this window is not
     * cleared in the same window.
     */
    private final Set<String> alarmGenerated = new HashSet<>();

    public AlarmCombinationWorker(int period, ODAEKafkaConsumer kafkaConsu) {
        super(kafkaConsu, DATASET_NAME);
        this.period = period;
    }

    @Override
    public void handleJob() {
        try {
            // Capture the cycle time once. Pending-record freshness, streak continuity and clear
            // timers are all measured against this value.
            dealTime = System.currentTimeMillis();
            if (!RestconfQuery.isDatasetExist(DATASET_NAME)) {
                LOGGER.error("dataSet not exist, return, datasetName:[{}]", DATASET_NAME);
                return;
            }
            List<RawAlarmInfo> rawAlarmDatas = getRawAlarmDatas(DATASET_NAME);
            if (rawAlarmDatas == null) {
                LOGGER.error("get rawalarm fail, return");
                return;
            }
            LOGGER.warn("get raw alarm from ODAE kafka, size:{}", rawAlarmDatas.size());
            // The config is reloaded every cycle, so a deleted threshold row affects the very next
            // cycle.
            Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap = loadCombThresholdCfg();
            // Pending records must be updated before processAlarm, because generateAlarm and
            // cleanAlarm read PENDINGALARMINFOMAP.
            updatePendingAlarm(rawAlarmDatas, combThresholdCfgMap);
            processAlarm(combThresholdCfgMap);
        } catch (Exception e) {
            LOGGER.error("comb run errors", e);
        }
    }


    private void processAlarm(Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap) {
        Map<String, FaultInfoNew> unclenCombAlarmMap = new HashMap<>();
        try {
            // If the query throws, processing continues with whatever the map holds. Later steps
            // then see fewer uncleared alarms.
            alarmMgr.syncUnclearedAlarm(unclenCombAlarmMap);
        } catch (OSSException e) {
            LOGGER.error("query alarm fail,e:{}", e.getMessage());
        }
        // This must run before cleanAlarm, which decides clearing from the INSTANCECOLLECTMAP
        // entries it fills. It also removes the alarmGenerated uuids from unclenCombAlarmMap
        // itself.
        syncPerfData(unclenCombAlarmMap, combThresholdCfgMap);

        generateAlarm(combThresholdCfgMap, unclenCombAlarmMap);
        // The clean window is the 10 seconds before each period boundary plus the boundary second.
        // For example, with period 300 a dealTime of 1190 s gives (1190+10)%300 = 0 and cleans,
        // 1200 s gives 10 and cleans, and 1191 s gives 1 and does not clean.
        if ((dealTime / 1000 + 10) % period <= 10) {
            LOGGER.info("it time to cleanAlarm");
            cleanAlarm(combThresholdCfgMap, unclenCombAlarmMap);
            // 对应的告警处理完成后，清除
            alarmGenerated.clear();
            // Because alarmGenerated is emptied here, raised uuids become eligible for
            // needRaiseAlarm again from the next cycle, and the collection maps start over empty.
            UNCLEANALARMMAP.clear();
            INSTANCECOLLECTMAP.clear();
        }
        // Queued raises and clears are sent every cycle, not only in the clean window.
        alarmMgr.sendAlarm();
    }

    private void cleanAlarm(Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap,
                            Map<String, FaultInfoNew> unclearedAlarmMap) {
        // keySet is a view of the caller's map, so removeAll deletes those uuids from
        // unclearedAlarmMap itself.
        Set<String> uuids = unclearedAlarmMap.keySet();
        uuids.removeAll(alarmGenerated);
        for (String uuid : uuids) {
            // An uncleared alarm whose instance no longer has any threshold config is cleared.
            Map<String, CombinationThresholdEntity> resIndiCfgMap = combThresholdCfgMap.get(uuid);
            if (resIndiCfgMap == null) {
                NEEDCLEANINSTS.add(uuid);
                continue;
            }

            Map<String, AlarmTopicRecord> pendingAlarmMap = PENDINGALARMINFOMAP.get(uuid);
            // This runs before the null check, so an uncleared alarm with no pending records is
            // handed to the OLDGENALARM timer path.
            dealPendingAlarmMap(pendingAlarmMap, resIndiCfgMap, uuid);
            if (pendingAlarmMap == null) {
                continue;
            }
            for (Map.Entry<String, AlarmTopicRecord> alarmEntry : pendingAlarmMap.entrySet()) {
                CombinationThresholdEntity combThresholdCfg = resIndiCfgMap.get(alarmEntry.getKey());
                // A removed key or a missing reach time clears the whole instance. The break stops
                // checking its other keys.
                if (combThresholdCfg == null || combThresholdCfg.getThresholdReachTime() == null) {
                    NEEDCLEANINSTS.add(uuid);
                    break;
                }
                Set<String> collectIndicators = INSTANCECOLLECTMAP.getOrDefault(uuid, new HashSet<>());
                // Index 1 of the split key is the indicator ID, because loadCombThresholdCfg and
                // updatePendingAlarm build keys as resSpec then indicator. If no telemetry was
                // collected for it in this window, the record's dealTime is reset to now, which
                // restarts its clear timer.
                if (!collectIndicators.contains(StrUtil.split(alarmEntry.getKey())[1])) {
                    alarmEntry.getValue().setDealTime(dealTime);
                    continue;
                }
                // Telemetry exists but no crossing has refreshed dealTime for the reach time, so
                // the alarm is cleared. For example, with a reach time of 60, a record last
                // refreshed 60000 ms ago gives 60000 >= 60000 and clears.
                if ((dealTime - alarmEntry.getValue().getDealTime()) >= (combThresholdCfg.getThresholdReachTime() * 1000L)) {
                    NEEDCLEANINSTS.add(uuid);
                    break;
                }
            }
        }
        // OLDGENALARM uuids are added to the clear set before the set is processed.
        checkOldGenAlarms(combThresholdCfgMap);
        for (String uuid : NEEDCLEANINSTS) {
            // Uuids added by updatePendingAlarm or generateAlarm may have no entry in
            // unclearedAlarmMap. Each cleared uuid also loses its pending records.
            alarmMgr.constructClearedAlarm(unclearedAlarmMap.get(uuid));
            PENDINGALARMINFOMAP.remove(uuid);
        }
        // Timers of cleared instances are discarded, so a later uncleared alarm for the same uuid
        // starts a fresh timer.
        OLDGENALARM.keySet().removeAll(NEEDCLEANINSTS);
        NEEDCLEANINSTS.clear();
    }

    /**
     * Seeds an OLDGENALARM timer only once per uuid. Every configured key starts at the current
     * dealTime, and an existing entry keeps its earlier timestamps, so repeated clean windows do
     * not restart it.
     */
    private void dealPendingAlarmMap(Map<String, AlarmTopicRecord> pendingAlarmMap,
                                     Map<String, CombinationThresholdEntity> resIndiCfgMap, String uuid) {
        // 待清理告警的实例没有待处理记录，记录下各指标的处理时间
        if (pendingAlarmMap == null && !OLDGENALARM.containsKey(uuid)) {
            Map<String, Long> indicatorMap = new HashMap<>();
            for (String resIndi : resIndiCfgMap.keySet()) {
                indicatorMap.put(resIndi, dealTime);
            }
            OLDGENALARM.put(uuid, indicatorMap);
            LOGGER.warn("found alarm uuid:{} not deal", uuid);
        }
    }

    private void checkOldGenAlarms(Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap) {
        // Uuids that now have pending records are judged by cleanAlarm's pending loop instead, so
        // their timers are dropped here.
        OLDGENALARM.keySet().removeAll(PENDINGALARMINFOMAP.keySet());
        for (Map.Entry<String, Map<String, Long>> uuidEntry : OLDGENALARM.entrySet()) {
            String uuid = uuidEntry.getKey();
            Set<String> collectIndicators = INSTANCECOLLECTMAP.getOrDefault(uuid, new HashSet<>());
            Map<String, CombinationThresholdEntity> entityMap = combThresholdCfgMap.get(uuid);
            // An instance whose config was removed after it entered OLDGENALARM is cleared.
            if (entityMap == null) {
                NEEDCLEANINSTS.add(uuid);
                continue;
            }
            // This applies the same rule as cleanAlarm's pending loop, but over every configured
            // key instead of every pending record. A key without collected telemetry has its
            // timestamp refreshed, and a key with telemetry but past its reach time clears the
            // instance.
            for (Map.Entry<String, CombinationThresholdEntity> entry : entityMap.entrySet()) {
                if (entry.getValue().getThresholdReachTime() == null) {
                    NEEDCLEANINSTS.add(uuid);
                    break;
                }
                if (!collectIndicators.contains(StrUtil.split(entry.getKey())[1])) {
                    uuidEntry.getValue().put(entry.getKey(), dealTime);
                    continue;
                }
                if ((dealTime - uuidEntry.getValue().get(entry.getKey()))
                        >= (entry.getValue().getThresholdReachTime() * 1000L)) {
                    NEEDCLEANINSTS.add(uuid);
                    break;
                }
            }
        }
    }

    private void generateAlarm(Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap,
                               Map<String, FaultInfoNew> unclearedAlarmMap) {
        for (Map.Entry<String, Map<String, AlarmTopicRecord>> entrySet : PENDINGALARMINFOMAP.entrySet()) {
            String uuid = entrySet.getKey();
            // Raises at most once per uuid between clean windows.
            if (alarmGenerated.contains(uuid)) {
                continue;
            }
            Map<String, CombinationThresholdEntity> resIndCfgMap = combThresholdCfgMap.get(uuid);
            if (resIndCfgMap == null) {
                LOGGER.error("not fouond comb alarm config for uuid:{}", uuid);
                // The uuid stays in PENDINGALARMINFOMAP until cleanAlarm processes the clear set
                // and removes it.
                NEEDCLEANINSTS.add(uuid);
                continue;
            }

            Map<String, AlarmTopicRecord> pendingResIndMap = entrySet.getValue();
            if (needRaiseAlarm(resIndCfgMap, pendingResIndMap)) {
                // 触发告警
                raiseAlarm(unclearedAlarmMap, resIndCfgMap, pendingResIndMap, uuid);
            }
        }
    }

    /**
     * Returns true only if every configured key with a raise value has a pending record, that
     * record was refreshed within 1.1 periods, and its overTime reaches the reach time rounded up
     * to a whole number of periods. Entries with no raise value are skipped and counted.
     */
    private boolean needRaiseAlarm(Map<String, CombinationThresholdEntity> resIndCfgMap,
                                   Map<String, AlarmTopicRecord> pendingResIndMap) {
        boolean isReady = true;
        int countIndCfgNull = 0;
        for (Map.Entry<String, CombinationThresholdEntity> combThredCfgEntity : resIndCfgMap.entrySet()) {
            CombinationThresholdEntity combThredCfg = combThredCfgEntity.getValue();
            if (combThredCfg == null || combThredCfg.getRaiseValue() == null) {
                countIndCfgNull++;
                continue;
            }
            String resIndckey = combThredCfgEntity.getKey();
            if (!pendingResIndMap.containsKey(resIndckey)) {
                isReady = false;
                break;
            }
            // This local period comes from the record and hides the worker's period field.
            int period = pendingResIndMap.get(resIndckey).getPeriodSecond();
            // For example, with period 60 the record must have been refreshed less than 66000 ms
            // ago.
            if ((dealTime - pendingResIndMap.get(resIndckey).getDealTime())
                    >= period * 1100L) {
                isReady = false;
                break;
            }

            Integer thresholdRachCfgTime = combThredCfg.getThresholdReachTime();
            int thresholdReachTime = thresholdRachCfgTime == null ? 0 : thresholdRachCfgTime;
            // Round up to a multiple of period. For example, with reach time 100 and period 60,
            // 100%60 = 40, so the value becomes 120 and overTime must be at least 120000 ms.
            if (thresholdReachTime % period != 0) {
                thresholdReachTime = thresholdReachTime + (period - thresholdReachTime % period);
            }
            if (pendingResIndMap.get(resIndckey).getOverTime() < thresholdReachTime * 1000L) {
                isReady = false;
                break;
            }
        }
        // Exactly three skipped entries forces false. Any other skip count leaves the result as
        // computed by the loop.
        if (countIndCfgNull == 3) {
            isReady = false;
        }
        return isReady;
    }

    private void raiseAlarm(Map<String, FaultInfoNew> unclearedAlarmMap,
                            Map<String, CombinationThresholdEntity> resIndCfgMap,
                            Map<String, AlarmTopicRecord> pendingResIndMap, String uuid) {
        // Builds one combined record that holds an indicator for every pending key of the
        // instance, including keys that have no config.
        AlarmCombRecord alarmCombRecord = new AlarmCombRecord();
        alarmCombRecord.setDealTime(dealTime);
        alarmCombRecord.setUuid(uuid);
        String resSpecID = "";
        for (Map.Entry<String, AlarmTopicRecord> alarmEntry : pendingResIndMap.entrySet()) {
            AlarmCombIndicator indicator = new AlarmCombIndicator(alarmEntry.getValue());
            CombinationThresholdEntity combThresholdCfg = resIndCfgMap.get(alarmEntry.getKey());
            // 如果为null 告警恢复的时候会走取消组合指标的逻辑
            if (combThresholdCfg != null) {
                indicator.setOverCfgTime(combThresholdCfg.getThresholdReachTime());
            }
            int period = alarmEntry.getValue().getPeriodSecond();
            // This is overwritten on each pass, so the record keeps the period of the last entry
            // in the map's iteration order.
            alarmCombRecord.setPeriodSecond(period);
            alarmCombRecord.getIndicators().add(indicator);
            // The header fields are copied from the first entry in iteration order, and later
            // entries only add indicators.
            if (!resSpecID.isEmpty()) {
                continue;
            }
            resSpecID = alarmEntry.getValue().getResSpecId();
            // Spec 4200 is reported as 2011, matching updatePendingAlarm, which gives both specs
            // the 2011_comb metric.
            if ("4200".equals(resSpecID)) {
                resSpecID = "2011";
            }
            alarmCombRecord.setResSpecId(resSpecID);
            alarmCombRecord.setShowName(alarmEntry.getValue().getShowName());
            alarmCombRecord.setLevel(alarmEntry.getValue().getLevel());
            alarmCombRecord.setSrcPortDesc(alarmEntry.getValue().getSrcPortDesc());
            alarmCombRecord.setMoi(alarmEntry.getValue().getMoi());
        }
        // The existing uncleared alarm for the uuid is passed along and may be absent.
        alarmMgr.addAlarm(unclearedAlarmMap.get(uuid), alarmCombRecord);
        alarmGenerated.add(uuid);
    }


    private void updatePendingAlarm(List<RawAlarmInfo> rawAlarmDatas,
                                    Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap) {
        // Records are sorted by timestamp so that a later record for the same key overwrites an
        // earlier one. The comparison is on strings, so only timestamps of equal length sort
        // numerically.
        Collections.sort(rawAlarmDatas, new RawAlarmComparator());
        for (RawAlarmInfo rawAlarmInfo : rawAlarmDatas) {
            // 根据规范ID转换为2011_comb或者2012_comb
            String resSpecID = rawAlarmInfo.getResSpecId();
            if ("2011".equals(resSpecID) || "4200".equals(resSpecID)) {
                rawAlarmInfo.setMetric("2011_comb");
            } else {
                rawAlarmInfo.setMetric("2012_comb");
            }
            AlarmTopicRecord alarmRecord = convertRaw2Record(rawAlarmInfo);

            // 组合告警使用统一的resGroupId
            alarmRecord.setResGroupId("268382465");
            String uuid = alarmRecord.getUuid();
            String indicatorID = alarmRecord.getIndicator();
            // The key is built the same way loadCombThresholdCfg builds it, from the raw spec ID
            // before any mapping, so spec 4200 crossings match 4200 config rows.
            String resIndiKey = StrUtil.joinStr(resSpecID, indicatorID);
            int period = alarmRecord.getPeriodSecond();

            Map<String, CombinationThresholdEntity> resindMap = combThresholdCfgMap.get(uuid);
            if (resindMap == null) {
                // comb threshold of this uuid not config, means uuid is invalid
                LOGGER.error("comb threshold of this uuid not config, uuid:{}", uuid);
                // Removing the pending records also means generateAlarm will not see this uuid
                // again.
                NEEDCLEANINSTS.add(uuid);
                PENDINGALARMINFOMAP.remove(uuid);
                continue;
            }

            CombinationThresholdEntity combinationThresholdCfg = resindMap.get(resIndiKey);
            if (combinationThresholdCfg == null) {
                LOGGER.error("instance not config thredhold, resSpec_Indicator:{}", resIndiKey);
                // 无单个组合指标阈值不影响组合告警
                continue;
            }
            // A crossing outside the config's active range drops all pending state and queues a
            // clear.
            if (!(combinationThresholdCfg.getStartTime() <= dealTime && combinationThresholdCfg.getEndTime() >= dealTime)) {
                LOGGER.warn("dealTime:[{}] not in range:[{},{}]", new Object[]{dealTime,
                        combinationThresholdCfg.getStartTime(), combinationThresholdCfg.getEndTime()});
                NEEDCLEANINSTS.add(uuid);
                PENDINGALARMINFOMAP.remove(uuid);
                continue;
            }
            // Instance and key maps are created on first sight and written back with put, so new
            // maps end up stored.
            Map<String, AlarmTopicRecord> pendingResIndMap = PENDINGALARMINFOMAP.getOrDefault(uuid, new HashMap<>());
            // get last pending Alarm data
            AlarmTopicRecord pendingAlarmRecord = pendingResIndMap.getOrDefault(resIndiKey, new AlarmTopicRecord());
            // 计算首次发生时间 firstOccTime
            long firstOccTime = pendingAlarmRecord.getOccurTime() == 0 ?
                    alarmRecord.getOccurTime() : pendingAlarmRecord.getOccurTime();
            // 上次处理完成的dealTime需要大于开始处理时间
            long startTime = dealTime - (dealTime % (period * 1000L)) - period *1100L;
            long lastDealTime = pendingAlarmRecord.getDealTime();
            // A gap resets the streak. overTime and occurTime become 0, so the next crossing uses
            // its own occurTime as the first occurrence.
            if (lastDealTime < startTime) {
                alarmRecord.setOverTime(0);
                alarmRecord.setOccurTime(0);
            } else {
                // Within a continuous streak, overTime is the time since the first occurrence, and
                // occurTime keeps that first occurrence.
                alarmRecord.setOverTime(alarmRecord.getOccurTime() - firstOccTime);
                alarmRecord.setOccurTime(firstOccTime);
            }
            // This dealTime is what needRaiseAlarm's freshness check and cleanAlarm's clear timer
            // both measure from.
            alarmRecord.setDealTime(dealTime);
            pendingResIndMap.put(resIndiKey, alarmRecord);
            PENDINGALARMINFOMAP.put(uuid, pendingResIndMap);
        }
    }

    // 查询所有组合门限配置
    private Map<String, Map<String, CombinationThresholdEntity>> loadCombThresholdCfg() {
        // If two rows share a uuid, spec and indicator, the later row replaces the earlier one in
        // the inner map.
        Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap = new HashMap<>();
        CombinationThresholdMapper combThresholdMapper =
                DBMapperProxy.getInstance().getSilenceMapper(CombinationThresholdMapper.class);
        List<CombinationThresholdEntity> combThresholdList = combThresholdMapper.selectAll();
        for (CombinationThresholdEntity combinationThresholdEntity : combThresholdList) {
            String uuid = combinationThresholdEntity.getResInsId();
            String resSepID = String.valueOf(combinationThresholdEntity.getResTypeId());
            String indicatorID = String.valueOf(combinationThresholdEntity.getIndicatorId());

            // 按uuid分组，组内key由规范ID和指标ID拼接
            Map<String, CombinationThresholdEntity> resIndiMap = combThresholdCfgMap.getOrDefault(uuid, new HashMap<>());
            resIndiMap.put(StrUtil.joinStr(resSepID, indicatorID), combinationThresholdEntity);
            combThresholdCfgMap.put(uuid, resIndiMap);
        }
        return combThresholdCfgMap;
    }

    // 从ODAE同步性能数据，收集产生未恢复告警的实例对应的指标ID
    private void syncPerfData(Map<String, FaultInfoNew> unclenCombAlarmMap,
                               Map<String, Map<String, CombinationThresholdEntity>> combThresholdCfgMap) {
        // Removing through the keySet view deletes the alarmGenerated uuids from the caller's map.
        Set<String> dealAlarmSet = unclenCombAlarmMap.keySet();
        dealAlarmSet.removeAll(alarmGenerated);

        Set<String> resSpecIDSet = new HashSet<>();
        // 从未恢复的告警收集resspecID和指标ID
        for (String uuid : dealAlarmSet) {
            // An uncleared alarm with no config contributes no indicators, so no telemetry is read
            // for it.
            Set<String> keySet = combThresholdCfgMap.getOrDefault(uuid, new HashMap<>()).keySet();
            for (String resIndi : keySet) {
                Set<String> indicatorSet = UNCLEANALARMMAP.getOrDefault(uuid, new HashSet<>());
                // Index 0 of the split key is the spec ID and index 1 is the indicator ID.
                // Indicators are merged across specs for the same uuid.
                indicatorSet.add(StrUtil.split(resIndi)[1]);
                resSpecIDSet.add(StrUtil.split(resIndi)[0]);
                UNCLEANALARMMAP.put(uuid, indicatorSet);
            }
        }

        // 根据resSpecID收集相关性能数据topic
        for (String resSpecID : resSpecIDSet) {
            // One telemetry dataset is read per spec ID.
            String dataSetName = TELEMETRY_DATA_SET_PREFIX
                    + resSpecID + "_0";
            if (!RestconfQuery.isDatasetExist(dataSetName)) {
                LOGGER.error("[perf dataSet not exist, return, datasetName:[{}]", dataSetName);
                continue;
            }
            handlePefDatas(resSpecID, dataSetName);
        }
    }

    /**
     * Records, per uuid with an uncleared alarm, which configured indicators had a usable
     * telemetry value in this dataset.
     */
    protected void handlePefDatas(String resSepcID, String datasetName) {
        List<StreamEvent<Object, Object>> streamEventList = getDataFromODAE(datasetName);
        if (streamEventList == null) {
            LOGGER.info("combination get raw perf collect datas from odae return null, dataset:{}", datasetName);
            return;
        }
        LOGGER.warn("combination get perf data:{} size:{}", datasetName, streamEventList.size());
        // 保存未处理的性能数据
        Set<String> invalidData = new HashSet<>();
        for (StreamEvent<Object, Object> streamEvent : streamEventList) {
            String rawPerfData = String.valueOf(streamEvent.getValue());
            if (StringUtils.isEmpty(rawPerfData)) {
                continue;
            }

            int periodSec = 0;
            String uuid = null;
            Map<String, Object> perfData = null;
            try {
                // An event that fails to parse throws IOException and is skipped in the catch
                // block below.
                perfData = MAPPER.readValue(rawPerfData, PERF_DATA_TYPEREFERENCE);
                if (perfData == null) {
                    continue;
                }
                uuid = String.valueOf(perfData.get("res_ins_id"));
                if (!UNCLEANALARMMAP.containsKey(uuid)) {
                    // 采集上来的性能指标并没有产生alarm
                    continue;
                }
                // Both inherited helpers can throw ServiceException. A message that the data is
                // not for this period is expected, so it is not logged as an error.
                periodSec = getPeriodSec(perfData, resSepcID, uuid);
                dealTimeId(perfData, resSepcID, uuid, periodSec, invalidData);

            } catch (ServiceException | IOException e) {
                // 避免重复打印同类错误日志
                if (!"perfData not for this deal period".equals(e.getMessage())) {
                    LOGGER.error("prase perf data fail, e:{}", e.getMessage());
                }
                // The invalidData set is passed to dealTimeId and is logged and emptied at 500
                // entries, which bounds its size and the log volume.
                if (invalidData.size() >= 500) {
                    LOGGER.warn("perfData not for this deal period,size:{}, {}", invalidData.size(), invalidData);
                    invalidData.clear();
                }
                continue;
            }

            // 记录已采集到性能数据的指标
            for (String indicator : UNCLEANALARMMAP.get(uuid)) {
                // 规范ID为4200时跳过指标10010
                if (("4200".equals(resSepcID) && "10010".equals(indicator))
                        // 规范ID为2011时跳过指标10001和10002
                        || (("2011".equals(resSepcID)) && ("10001".equals(indicator)
                                || "10002".equals(indicator)))) {
                    // Skipped indicators never enter INSTANCECOLLECTMAP, so cleanAlarm keeps
                    // refreshing their timers and they never trigger a clear on their own.
                    continue;
                }
                // Telemetry field names combine spec and indicator. For example, spec 2012 and
                // indicator 10003 give "r2012_i10003".
                String perfIndicaotr = "r" + resSepcID + "_i" + indicator;
                String indicatorValue = String.valueOf(perfData.get(perfIndicaotr));
                // The containsKey check is needed because String.valueOf turns a missing value
                // into the text "null" rather than failing.
                if (!perfData.keySet().contains(perfIndicaotr)
                    // 指标值为-1.879048191E9，说明没有采集到数据
                    || "-1.879048191E9".equals(indicatorValue)) {
                    LOGGER.warn("combination uuid:{},indicator:{},collectValue:{} not found perf collect data",
                            new Object[]{uuid, indicator, indicatorValue});
                    continue;
                }
                Set<String> collectIndicatorSet = INSTANCECOLLECTMAP.getOrDefault(uuid, new HashSet<>());
                collectIndicatorSet.add(indicator);
                INSTANCECOLLECTMAP.put(uuid, collectIndicatorSet);
            }
        }
        // The rest of invalidData is logged once per dataset after all events.
        LOGGER.warn("perfData not for this deal period,size:{}, {}", invalidData.size(), invalidData);
        invalidData.clear();
    }



    /**
     * Orders records by timestamp text. For example, "1000" sorts before "999" because the
     * comparison goes character by character.
     */
    private static class RawAlarmComparator implements Comparator<RawAlarmInfo>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(RawAlarmInfo rawAlarmInfo1, RawAlarmInfo rawAlarmInfo2) {
            String rawAlarmInfoTimestamp1 = String.valueOf(rawAlarmInfo1.getTimestamp());
            String rawAlarmInfoTimestamp2 = String.valueOf(rawAlarmInfo2.getTimestamp());
            return rawAlarmInfoTimestamp1.compareTo(rawAlarmInfoTimestamp2);
        }
    }
}
