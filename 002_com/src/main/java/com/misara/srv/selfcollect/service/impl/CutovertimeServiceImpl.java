/*
 * Works out, for each leased line, how much of each stored interruption window was covered by
 * matching alarms, then publishes day, week, month and year totals and writes back the records it
 * has just computed. A run starts in collect. Interruption records are fetched over REST and split
 * into finished and unfinished maps keyed by leased line name. Cleared current alarms, uncleared
 * current alarms and cleared history alarms are then fetched, kept only for lines present in those
 * maps, and grouped by line. Unfinished records are intersected with the alarm intervals to get
 * their real interruption time. The overlaps and the earlier finished records are summed into
 * per-period totals that go to a stream topic. The two maps, timeId and minStartTime are instance
 * state shared by these steps within one run and emptied at its end.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmCsnList;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryCondition;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryParam;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmRecord;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.selfcollect.model.AlarmTimeObj;
import com.misara.srv.selfcollect.model.AlarmURL;
import com.misara.srv.selfcollect.model.CloudsopAlarmDetails;
import com.misara.srv.selfcollect.model.IndicatorIdEnum;
import com.misara.srv.selfcollect.model.InterruptTimeObj;
import com.misara.srv.selfcollect.model.MsgResult;
import com.misara.srv.selfcollect.model.OutsideBrokenDesc;
import com.misara.srv.selfcollect.model.TimeRangeObj;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;
import com.misara.srv.selfcollect.utils.DateUtil;
import com.misara.srv.selfcollect.utils.ServiceExchangeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring bean named "cutovertimeService". The intermediate results of a run are kept in instance
 * fields, so the later steps need collect to set timeId and fillCutoverTimeFromDb to fill both
 * maps before any alarm is fetched or filtered.
 */
@Service("cutovertimeService")
public class CutovertimeServiceImpl implements SelfCollectService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
            .getLogger(CutovertimeServiceImpl.class);

    /**
     * Values sent in the ALARMID "in" filter of every alarm query; "101317" and "20" also get
     * special handling when alarm details are converted.
     */
    private static final List<String> ALARM_IDS = Arrays.asList("101317", "101325", "510008", "20");

    /**
     * Number of CSNs put into one alarm details request.
     */
    private static final int PAGE_SIZE = 200;

    /**
     * Stream topic that receives one record per line and period total.
     */
    private static final String TOPIC = "topic_collect_u2kpms_10013030";

    /**
     * Calculation status of a stored record that still needs alarm intersection; the same value
     * marks a cleared alarm in AlarmTimeObj.clearStatus.
     */
    private static final int CACULATE_NOT_FINISHE = 0;

    /**
     * Calculation status of a record whose real interruption time is known; the same value marks
     * an uncleared alarm in AlarmTimeObj.clearStatus.
     */
    private static final int CACULATE_FINISHE = 1;

    private static final String LOG_TIME_PATTEN = " [{},{}]";

    /**
     * Time of the current run: upper bound of the cleared-alarm CLEARUTC filter, end time given to
     * uncleared alarms, and TIME_ID of every published record.
     */
    private long timeId;

    /**
     * Earliest start time among the valid stored records. 0 means none was loaded, which ends the
     * run before any alarm query; otherwise it is the lower bound of the cleared-alarm filter.
     */
    private long minStartTime;

    /**
     * Records with calculate status 1, grouped by leased line name; they feed the period totals
     * and decide which alarms are kept.
     */
    private final Map<String, List<InterruptTimeObj>> finishedMap = new HashMap<>();

    /**
     * Records with calculate status 0, grouped the same way; intersection sorts these lists and
     * changes their records in place.
     */
    private final Map<String, List<InterruptTimeObj>> unFinishedMap = new HashMap<>();

    @Override
    @Async("cutovertimeExecutor")
    public void collect(long timeIdParam, int period) {
        // Must be set before calculateTime, because the CLEARUTC filter and the end time of
        // uncleared alarms read timeId.
        this.timeId = timeIdParam;
        LOGGER.warn("cutovertimeService collect begin, timeId:{}, period:{}", this.timeId, period);
        // Filled by calculateTime and then read by sendMsgToOdae and doRequestUpdate in that
        // order.
        List<MsgResult> msgResultList = new ArrayList<>();
        List<InterruptTimeObj> toUpdateList = new ArrayList<>();
        try {
            calculateTime(msgResultList, toUpdateList);
            // A ServiceException from an alarm query or from sending skips the steps after it;
            // doRequestUpdate catches its own REST failure.
            sendMsgToOdae(msgResultList, period);
            doRequestUpdate(toUpdateList);
        } catch (ServiceException e) {
            LOGGER.error("caculateTime failed.", e);
        } finally {
            // Runs even on failure, so the maps of a failed run are not carried into the next one.
            clear();
            LOGGER.warn("caculateTime over.");
        }
    }

    /**
     * Empties both per-line maps; fillCutoverTimeFromDb also calls it before loading, so each run
     * starts from an empty state.
     */
    private void clear() {
        finishedMap.clear();
        unFinishedMap.clear();
    }

    /**
     * Loads the stored records, runs three alarm queries into one map, then intersects and totals.
     * Nothing is added to the output lists when no valid record exists.
     */
    private void calculateTime(List<MsgResult> msgResultList, List<InterruptTimeObj> toUpdateList) throws ServiceException {
        // 数据库获取InterruptTimes
        fillCutoverTimeFromDb();
        // 如果数据库没有InterruptTimeObject则不用查询告警更新
        if (minStartTime == 0) {
            LOGGER.warn("WARN: minStartTime is 0,no need to query alarm info.");
            return;
        }
        // 请求当前告警[已清除]的信息
        Map<String, List<AlarmTimeObj>> alarmMap = new HashMap<>();
        // The same alarmMap gathers all three queries, so one line's list can hold cleared and
        // uncleared alarms from both current and history results.
        computeInterruptTimeFromAlarm(alarmMap, true, AlarmURL.CURRENT_ALARM);
        LOGGER.warn("current cleared alarmMap size:{}", alarmMap.size());
        // 请求当前告警[未清除]的信息
        computeInterruptTimeFromAlarm(alarmMap, false, AlarmURL.CURRENT_ALARM);
        LOGGER.warn("current alarmMap size:{}", alarmMap.size());
        // 请求告警[历史告警]的信息
        computeInterruptTimeFromAlarm(alarmMap, true, AlarmURL.HISTORY_ALARM);
        LOGGER.warn("all alarmMap size:{}", alarmMap.size());
        // The three queries must all have run first, because the intersection needs every alarm of
        // a line at once.
        mergeData(alarmMap, msgResultList, toUpdateList);
    }

    /**
     * Goes through each line that has alarms: it intersects the unfinished records with the
     * alarms, then totals the overlaps and the finished records per period. msgMapByAlarm records
     * which lines were handled, so mergeMsgList can still total the finished-only lines that had
     * no alarm.
     */
    private void mergeData(Map<String, List<AlarmTimeObj>> alarmMap, List<MsgResult> msgResultList, List<InterruptTimeObj> toUpdateList) {
        Map<String, List<MsgResult>> msgMapByAlarm = new HashMap<>();
        for (Map.Entry<String, List<AlarmTimeObj>> alarmMapEntry : alarmMap.entrySet()) {
            String dsrcResId = alarmMapEntry.getKey();
            List<AlarmTimeObj> alarmList = alarmMapEntry.getValue();
            List<InterruptTimeObj> unFinishedList = unFinishedMap.get(dsrcResId);
            List<InterruptTimeObj> finishedList = finishedMap.get(dsrcResId);
            // A line with neither list gives no messages and is left out of msgMapByAlarm.
            if (unFinishedList == null && finishedList == null) {
                LOGGER.error("null unFinishedList and finishedList");
                continue;
            }
            LOGGER.info("mergeData dsrcResId:{},alarmList:{}", dsrcResId, JsonUtil.toJson(alarmList));
            LOGGER.info("mergeData unFinishedList:{}", JsonUtil.toJson(unFinishedList));
            LOGGER.info("mergeData finishedList:{}", JsonUtil.toJson(finishedList));
            // 跟未计算数据交叉
            List<TimeRangeObj> crossResultList = mergeDataWithAlarm(alarmList, unFinishedList, toUpdateList);
            LOGGER.warn("mergeData dsrcResId:{},crossResultList size:{},toUpdateList size:{}",
                    dsrcResId, crossResultList.size(), toUpdateList.size());
            // 更新天、周、月、年计算
            List<MsgResult> msgListByAlarm = mergeDataWithPeriod(dsrcResId, crossResultList, finishedList);
            msgMapByAlarm.put(dsrcResId, msgListByAlarm);
            LOGGER.warn("mergeData dsrcResId:{},msgResultList size:{}", dsrcResId, msgListByAlarm.size());
            LOGGER.info("mergeDataWithPeriod msgResultList{}", JsonUtil.toJson(msgListByAlarm));
        }
        mergeMsgList(msgMapByAlarm, msgResultList);
    }

    /**
     * Sweeps both lists in start order with two indexes and records every overlap. Example with
     * alarms [1000,5000], [7000,9000] and records [0,6000], [6500,10000]: overlap [1000,5000] adds
     * 4 s and the alarm index moves on; [7000,9000] against [0,6000] gives left 7000 > right 6000,
     * no overlap, and the record index moves on; [7000,9000] against [6500,10000] adds 2 s and the
     * alarm list ends.
     */
    private List<TimeRangeObj> mergeDataWithAlarm(List<AlarmTimeObj> alarmList, List<InterruptTimeObj> unFinishedList, List<InterruptTimeObj> toUpdateList) {
        List<TimeRangeObj> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(unFinishedList)) {
            LOGGER.info("null unFinishedList");
            return resultList;
        }

        // Computed before the sort below, so "last uncleared" refers to the list's order at this
        // point.
        Long unFinishuAlarmStartTime = getUnFinishAlarmStartTime(alarmList);
        LOGGER.warn("mergeDataWithAlarm unFinishuAlarmStartTime: {}", unFinishuAlarmStartTime);
        // 交叉过程
        alarmList.sort(Comparator.comparing(AlarmTimeObj::getStartTime));
        unFinishedList.sort(Comparator.comparing(InterruptTimeObj::getStartTime));
        int alarmIndex = 0;
        int unFinishedIndex = 0;
        boolean unFinishedIndexFlag = true;
        while (alarmIndex < alarmList.size() && unFinishedIndex < unFinishedList.size()) {
            // The overlap runs from the later of the two starts to the earlier of the two ends;
            // left greater than right means they do not meet.
            long left = alarmList.get(alarmIndex).getStartTime() >= unFinishedList.get(unFinishedIndex).getStartTime()
                    ? alarmList.get(alarmIndex).getStartTime() : unFinishedList.get(unFinishedIndex).getStartTime();
            long right = alarmList.get(alarmIndex).getEndTime() >= unFinishedList.get(unFinishedIndex).getEndTime()
                    ? unFinishedList.get(unFinishedIndex).getEndTime() : alarmList.get(alarmIndex).getEndTime();
            InterruptTimeObj interruptTimeObj = unFinishedList.get(unFinishedIndex);
            if (left <= right) {
                // 累加实际中断时间,更新未计算结果
                TimeRangeObj timeRangeObj = new TimeRangeObj();
                timeRangeObj.setStartTime(left);
                timeRangeObj.setEndTime(right);
                resultList.add(timeRangeObj);
                // Overlap milliseconds become whole seconds with truncation: 1500 ms adds 1 and
                // 999 ms adds 0, though the status still becomes finished.
                interruptTimeObj.setRealInterruptTime(interruptTimeObj.getRealInterruptTime() + (right - left) / 1000);
                interruptTimeObj.setCalculateStatus(CACULATE_FINISHE);
                interruptTimeObj.setUpdateTime(new Date().getTime());
                // Only the first overlap of each record queues it, so a record crossed by several
                // alarms is added to toUpdateList once rather than once per alarm.
                if (unFinishedIndexFlag) {
                    addToUpdateList(unFinishuAlarmStartTime, interruptTimeObj, toUpdateList);
                    unFinishedIndexFlag = false;
                }
            }

            // Whichever interval ends first is finished with, so only its index moves. On equal
            // ends the record moves on, and its flag is reset so the next record can be queued.
            if (alarmList.get(alarmIndex).getEndTime() < unFinishedList.get(unFinishedIndex).getEndTime()) {
                alarmIndex++;
            } else {
                unFinishedIndex++;
                unFinishedIndexFlag = true;
            }
        }

        printCrossResult(alarmList, unFinishedList, toUpdateList, resultList);
        return resultList;
    }

    /**
     * Queues a record only when no uncleared alarm exists for the line, or when the record ends at
     * or before that alarm's start. Example: an uncleared alarm starting at 8000 keeps a record
     * ending at 10000 out of the update, while one ending at 7000 is queued.
     */
    private void addToUpdateList(Long unFinishuAlarmStartTime, InterruptTimeObj interruptTimeObj, List<InterruptTimeObj> toUpdateList) {
        if (unFinishuAlarmStartTime == null || interruptTimeObj.getEndTime() <= unFinishuAlarmStartTime) {
            toUpdateList.add(interruptTimeObj);
        }
    }

    /**
     * clearStatus 1 marks an alarm built from the uncleared query. Returns the start of the last
     * such alarm in list order, or null when the list has none.
     */
    private Long getUnFinishAlarmStartTime(List<AlarmTimeObj> alarmList) {
        Long alarmStartTime = null;
        for (AlarmTimeObj alarmTimeObj : alarmList) {
            if (alarmTimeObj.getClearStatus() == 1) {
                alarmStartTime = alarmTimeObj.getStartTime();
            }
        }
        return alarmStartTime;
    }

    /**
     * Info-level dump of the four interval lists after one sweep; it changes no state.
     */
    private void printCrossResult(List<AlarmTimeObj> alarmList, List<InterruptTimeObj> unFinishedList,
                                  List<InterruptTimeObj> toUpdateList, List<TimeRangeObj> resultList) {
        LOGGER.info("printCrossResult alarmList:");
        for (AlarmTimeObj alarmTimeObj : alarmList) {
            LOGGER.info(LOG_TIME_PATTEN, alarmTimeObj.getStartTime(), alarmTimeObj.getEndTime());
        }
        LOGGER.info("printCrossResult unFinishedList:");
        for (InterruptTimeObj interruptTimeObj : unFinishedList) {
            LOGGER.info(LOG_TIME_PATTEN, interruptTimeObj.getStartTime(), interruptTimeObj.getEndTime());
        }
        LOGGER.info("printCrossResult toUpdateList:");
        for (InterruptTimeObj interruptTimeObj : toUpdateList) {
            LOGGER.info(LOG_TIME_PATTEN, interruptTimeObj.getStartTime(), interruptTimeObj.getEndTime());
        }
        LOGGER.info("printCrossResult resultList:");
        for (TimeRangeObj timeRangeObj : resultList) {
            LOGGER.info(LOG_TIME_PATTEN, timeRangeObj.getStartTime(), timeRangeObj.getEndTime());
        }
    }

    /**
     * Flattens the per-line results, then adds totals for lines found only in finishedMap, using
     * their finished records and no overlaps.
     */
    private void mergeMsgList(Map<String, List<MsgResult>> msgMapByAlarm, List<MsgResult> msgResultList) {
        for (Map.Entry<String, List<MsgResult>> msgMapEntry : msgMapByAlarm.entrySet()) {
            msgResultList.addAll(msgMapEntry.getValue());
        }
        // 可能会出现计算已完成的有些数据并没有告警信息的查询，因此需要找到差集更新已完成的数据
        for (Map.Entry<String, List<InterruptTimeObj>> finishedEntry : finishedMap.entrySet()) {
            String dsrcResId = finishedEntry.getKey();
            if (!msgMapByAlarm.containsKey(dsrcResId)) {
                List<InterruptTimeObj> finishedList = finishedEntry.getValue();
                List<MsgResult> finishedMsgList = mergeDataWithPeriod(dsrcResId, null, finishedList);
                msgResultList.addAll(finishedMsgList);
            }
        }
    }

    /**
     * Returns nothing when both inputs are empty; otherwise four results, always in the order day,
     * week, month, year, each starting at the window begin that DateUtil gives.
     */
    private List<MsgResult> mergeDataWithPeriod(String dsrcResId, List<TimeRangeObj> crossResultList, List<InterruptTimeObj> finishedList) {
        List<MsgResult> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(crossResultList) && CollectionUtils.isEmpty(finishedList)) {
            LOGGER.info("null crossResultList or finishedList");
            return resultList;
        }

        // 天
        MsgResult dayMsgResult = mergeDataWithPeriod(dsrcResId, IndicatorIdEnum.INDICATOR_ID_DAY, DateUtil.getLastDayTime()
                , crossResultList, finishedList);
        // 周
        MsgResult weekMsgResult = mergeDataWithPeriod(dsrcResId, IndicatorIdEnum.INDICATOR_ID_WEEK, DateUtil.getLastWeekTime()
                , crossResultList, finishedList);
        // 月
        MsgResult monthMsgResult = mergeDataWithPeriod(dsrcResId, IndicatorIdEnum.INDICATOR_ID_MONTH, DateUtil.getlastMonthTime()
                , crossResultList, finishedList);
        // 年
        MsgResult yearMsgResult = mergeDataWithPeriod(dsrcResId, IndicatorIdEnum.INDICATOR_ID_YEAR, DateUtil.getLastYearTime()
                , crossResultList, finishedList);
        resultList.add(dayMsgResult);
        resultList.add(weekMsgResult);
        resultList.add(monthMsgResult);
        resultList.add(yearMsgResult);
        return resultList;
    }

    /**
     * Sums in milliseconds only what lies after timeBegin. Example with timeBegin 10000: overlap
     * [8000,14000] adds 14000-10000 = 4000; a finished record [9000,20000] with 3 s real time adds
     * min(10000, 3000) = 3000; total 7000 ms becomes 7.
     */
    private MsgResult mergeDataWithPeriod(String dsrcResId, IndicatorIdEnum timeRange, long timeBegin
            , List<TimeRangeObj> crossResultList, List<InterruptTimeObj> finishedList) {
        MsgResult msgResult = new MsgResult();
        long total = 0;
        // 只需要timeBegin之后的中断时间
        if (CollectionUtils.isNotEmpty(crossResultList)) {
            for (TimeRangeObj timeRangeObj : crossResultList) {
                // A range ending at or before timeBegin adds nothing, and one that started earlier
                // is cut to begin at timeBegin.
                if (timeRangeObj.getEndTime() > timeBegin) {
                    long start = timeRangeObj.getStartTime() > timeBegin ? timeRangeObj.getStartTime() : timeBegin;
                    total += timeRangeObj.getEndTime() - start;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(finishedList)) {
            for (InterruptTimeObj interruptTimeObj : finishedList) {
                if (interruptTimeObj.getEndTime() > timeBegin) {
                    long start = interruptTimeObj.getStartTime() > timeBegin ? interruptTimeObj.getStartTime() : timeBegin;
                    // A finished record adds its real interrupt time (seconds), at most its window after timeBegin.
                    total += Math.min(interruptTimeObj.getEndTime() - start, interruptTimeObj.getRealInterruptTime() * 1000);
                }
            }
        }

        // Milliseconds become whole seconds with truncation.
        msgResult.setTotal(total / 1000);
        msgResult.setTimeRange(timeRange);
        msgResult.setDsrcResId(dsrcResId);
        return msgResult;
    }

    /**
     * Turns each result into one flat record and sends them all to TOPIC in one call. Example:
     * line "L1" with a day total of 7 becomes RES_INS_ID "L1_conn", the day indicator name mapped
     * to 7, TIME_ID timeId and PERIOD period.
     */
    private void sendMsgToOdae(List<MsgResult> msgResultList, int period) throws ServiceException {
        if (CollectionUtils.isEmpty(msgResultList)) {
            LOGGER.warn("null msgResultList");
            return;
        }
        LOGGER.warn("sendMsgToOdae msgResultList size:{}", msgResultList.size());
        LOGGER.info("sendMsgToOdae msgResultList:{}", JsonUtil.toJson(msgResultList));

        List<Map<String, Object>> perfData = new ArrayList<>();
        for (MsgResult msgResult : msgResultList) {
            Map<String, Object> singleConnPerf = new HashMap<>();
            singleConnPerf.put(DataField.RES_INS_ID.getValue(), msgResult.getDsrcResId() + "_conn");
            // The indicator's name is the record key, so each record carries one of the four
            // totals.
            singleConnPerf.put(msgResult.getTimeRange().getName(), msgResult.getTotal());
            singleConnPerf.put(DataField.TIME_ID.getValue(), timeId);
            singleConnPerf.put(DataField.PERIOD.getValue(), period);
            perfData.add(singleConnPerf);
        }

        LOGGER.info("perfData = {}", perfData.toString());
        LOGGER.warn("perfData size = {}", perfData.size());
        OdaeProducerProxy.getStreamProducer().send(CutovertimeServiceImpl.TOPIC, perfData);
    }

    /**
     * Posts the records changed by the sweep as one JSON array. A failure is only logged and is
     * not retried in this run.
     */
    private void doRequestUpdate(List<InterruptTimeObj> toUpdateList) {
        if (CollectionUtils.isEmpty(toUpdateList)) {
            LOGGER.warn("null toUpdateList");
            return;
        }
        LOGGER.warn("doRequestUpdate toUpdateList:{}", JsonUtil.toJson(toUpdateList));
        RestfulOptions options = new RestfulOptions();
        // 180 s timeout, the same as the other REST calls here.
        options.setRestTimeout(180000);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        parametes.setRawData(JsonUtil.toJson(toUpdateList));
        try {
            RestfulResponse response = SecurityRestfulProxy.post(
                    "/rest/analyzerleasedlineservice/v1/interruptTime/batchUpdateData", parametes, options);
            LOGGER.warn("doRequestUpdate result {}.", response.getResponseContent());
        } catch (ServiceException e) {
            LOGGER.error("doRequestQeuery error {}, e {}.",
                    "/rest/analyzerleasedlineservice/v1/interruptTime/batchUpdateData", e);
        }
    }

    /**
     * Resets the per-run state, loads the stored records and sorts the valid ones into the two
     * maps while tracking the earliest start. A null or empty result leaves minStartTime at 0.
     */
    private void fillCutoverTimeFromDb() {
        clear();
        minStartTime = 0;
        List<InterruptTimeObj> objList = doRequestQuery();
        if (objList == null) {
            LOGGER.warn("null serivceIdList, no need to process");
            return;
        }

        // 计算智能专线相关的业务IDList
        for (InterruptTimeObj cutovertimeObj : objList) {
            String dsrcResId = cutovertimeObj.getLeasedlineName();
            // Records with no line name, start or end are skipped and affect neither the maps nor
            // minStartTime.
            if (StringUtils.isEmpty(dsrcResId) || cutovertimeObj.getStartTime() == null || cutovertimeObj.getEndTime() == null) {
                LOGGER.warn("valid leasedlineName or startTime or endTime");
                continue;
            }

            // 0 serves as "unset", so the first valid record always sets the value and later ones
            // only lower it.
            if (minStartTime == 0 || minStartTime > cutovertimeObj.getStartTime()) {
                minStartTime = cutovertimeObj.getStartTime();
            }
            addToList(cutovertimeObj);
        }
    }

    /**
     * Status 1 goes to finishedMap and status 0 to unFinishedMap; any other status value is
     * dropped.
     */
    private void addToList(InterruptTimeObj cutovertimeObj) {
        String dsrcResId = cutovertimeObj.getLeasedlineName();
        // 已经计算完成的业务保存
        if (cutovertimeObj.getCalculateStatus() == CACULATE_FINISHE) {
            finishedMap.computeIfAbsent(dsrcResId, k -> new ArrayList<>()).add(cutovertimeObj);
        }
        // 未计算完成的业务保存
        if (cutovertimeObj.getCalculateStatus() == CACULATE_NOT_FINISHE) {
            unFinishedMap.computeIfAbsent(dsrcResId, k -> new ArrayList<>()).add(cutovertimeObj);
        }
    }


    /**
     * GETs the stored records. A ServiceException is logged and an empty list returned, which
     * leaves minStartTime at 0 and ends the run early.
     */
    private List<InterruptTimeObj> doRequestQuery() {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(180000);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        try {
            RestfulResponse response = SecurityRestfulProxy.get(
                    "/rest/analyzerleasedlineservice/v1/interruptTime/queryYearData", parametes, options);
            return RestRspUtil.getContentList(response, InterruptTimeObj.class);
        } catch (ServiceException e) {
            LOGGER.error("doRequestQeuery error, {}, e :{}",
                    "/rest/analyzerleasedlineservice/v1/interruptTime/queryYearData", e);
        }
        return new ArrayList<>();
    }

    /**
     * Two REST steps: query the matching CSNs, then fetch their details page by page, then group
     * the kept alarms by line into alarmMap. No CSNs or no kept details leave the map unchanged; a
     * ServiceException from either call reaches collect.
     */
    private void computeInterruptTimeFromAlarm(Map<String, List<AlarmTimeObj>> alarmMap, Boolean isClear, AlarmURL alarmURL)
            throws ServiceException {
        // 构建含有参数的请求POST
        CloudsopAlarmQueryParam cloudsopAlarmQueryParam = new CloudsopAlarmQueryParam();
        fillCloudsopAlarmQueryParam(cloudsopAlarmQueryParam, isClear);
        CloudsopAlarmCsnList cloudsopAlarmCsnList = doRequestCurrentAlarmsCSNS(cloudsopAlarmQueryParam, alarmURL);

        // 未查询到告警序列号则结束
        if (cloudsopAlarmCsnList == null
                || CollectionUtils.isEmpty(cloudsopAlarmCsnList.getCsns())) {
            LOGGER.error("CURRENT_ALARMS_CSNS = {} return null", alarmURL.getCsnUrl());
            return;
        }
        LOGGER.warn("cloudsopAlarmCsnList.getCsns() size = {}", cloudsopAlarmCsnList.getCsns().size());
        List<CloudsopAlarmDetails> cloudsopAlarmRecordList = doRequestCurrentAlarms(cloudsopAlarmCsnList.getCsns(), alarmURL);
        if (CollectionUtils.isEmpty(cloudsopAlarmRecordList)) {
            LOGGER.error("cloudsopAlarmRecordList is null or empty.");
            return;
        }
        LOGGER.warn("cloudsopAlarmRecordList size = {}", cloudsopAlarmRecordList.size());
        fillInterruptTimeMap(alarmMap, cloudsopAlarmRecordList, isClear);
    }

    /**
     * Results are ordered by CSN descending; the order does not matter later, because alarm lists
     * are sorted by start time before intersection.
     */
    private void fillCloudsopAlarmQueryParam(CloudsopAlarmQueryParam cloudsopAlarmQueryParam, Boolean clear) {
        CloudsopAlarmQueryCondition cloudsopAlarmQueryCondition = new CloudsopAlarmQueryCondition();
        fillCloudsopAlarmQueryCondition(cloudsopAlarmQueryCondition, clear);

        List<Map<String, String>> sort = new ArrayList<>(1);
        Map<String, String> mapSort = new HashMap<>(2);
        mapSort.put("field", "CSN");
        mapSort.put("order", "desc");
        sort.add(mapSort);
        cloudsopAlarmQueryParam.setQuery(cloudsopAlarmQueryCondition);
        cloudsopAlarmQueryParam.setSort(sort);
    }

    /**
     * The alarm-ID filter and the CLEARUTC filter go together in the condition's filter list.
     */
    private void fillCloudsopAlarmQueryCondition(CloudsopAlarmQueryCondition cloudsopAlarmQueryCondition, Boolean clear) {
        Map<String, Object> mapFilters = new HashMap<>(4);
        fillMapFilters(mapFilters);
        Map<String, Object> mapClearUTCFilters = new HashMap<>(4);
        fillMapClearUTCFilters(mapClearUTCFilters, clear);
        List<Map<String, Object>> filters = new ArrayList<>(2);
        filters.add(mapFilters);
        filters.add(mapClearUTCFilters);
        cloudsopAlarmQueryCondition.setFilters(filters);
    }

    private void fillMapFilters(Map<String, Object> mapFilters) {
        mapFilters.put("name", "ALARMID");
        mapFilters.put("field", "ALARMID");
        mapFilters.put("operator", "in");
        List<String> alarmIdValue = new ArrayList<>(3);
        alarmIdValue.addAll(ALARM_IDS);
        mapFilters.put("values", alarmIdValue);
    }

    /**
     * The cleared queries take alarms whose CLEARUTC lies between minStartTime and timeId; the
     * uncleared query takes CLEARUTC equal to 0. minStartTime and timeId must already be set.
     */
    private void fillMapClearUTCFilters(Map<String, Object> mapClearUTCFilters, Boolean clear) {
        mapClearUTCFilters.put("name", "CLEARUTC");
        mapClearUTCFilters.put("field", "CLEARUTC");
        if (clear) {
            mapClearUTCFilters.put("operator", "BETWEEN");
            List<Long> clearUTCValue = new ArrayList<>(2);
            clearUTCValue.add(minStartTime);
            clearUTCValue.add(timeId);
            mapClearUTCFilters.put("values", clearUTCValue);
        } else {
            mapClearUTCFilters.put("operator", "=");
            List<Long> clearUTCValue = new ArrayList<>(1);
            clearUTCValue.add(0L);
            mapClearUTCFilters.put("values", clearUTCValue);
        }
    }

    /**
     * 查询告警序列号
     *
     * @param cloudsopAlarmQueryParam 告警查询参数
     * @param alarmURL                告警查询路径等信息
     * @return 查询的CSN结果
     * @throws ServiceException service exception.
     */
    private CloudsopAlarmCsnList doRequestCurrentAlarmsCSNS(
            CloudsopAlarmQueryParam cloudsopAlarmQueryParam, AlarmURL alarmURL) throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(180000);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        LOGGER.info("JsonUtil.toJson(cloudsopAlarmQueryParam) = {}", JsonUtil.toJson(cloudsopAlarmQueryParam));
        parametes.setRawData(JsonUtil.toJson(cloudsopAlarmQueryParam));
        // The serialized query is posted to the CSN URL of the given alarm source; the caller
        // handles a null result or an empty CSN list.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(alarmURL.getCsnUrl(), parametes, options);
        return RestRspUtil.getContent(response, CloudsopAlarmCsnList.class);
    }

    /**
     * 按页查询告警详情
     *
     * @param csnsList 告警序列号列表
     * @param alarmURL 告警查询路径等信息
     * @return 查询的告警结果
     * @throws ServiceException service exception.
     */
    private List<CloudsopAlarmDetails> doRequestCurrentAlarms(
            List<Long> csnsList, AlarmURL alarmURL) throws ServiceException {
        RestfulParametes parametesDetail = new RestfulParametes();
        parametesDetail.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        List<CloudsopAlarmDetails> cloudsopAlarmDetailsList = new ArrayList<>();
        int start = 0;
        int end = PAGE_SIZE;
        // Pages through the CSNs with subList, PAGE_SIZE at a time. Example with 450 CSNs:
        // [0,200), [200,400), then [400,450), where min trims the last end.
        while (start < csnsList.size()) {
            end = Math.min(end, csnsList.size());
            List<Long> page = csnsList.subList(start, end);
            LOGGER.warn("page start from {} to {}", start, end);
            // The page's CSNs are joined as "a&csns=b&csns=c" and put into the source's details
            // URL template.
            String detailURL = String.format(Locale.ROOT, alarmURL.getAlarmDetailsUrl(), StringUtils.join(page, "&csns="));
            LOGGER.info("get detail url = {}", detailURL);
            fillcloudsopAlarmDetailsList(cloudsopAlarmDetailsList, detailURL, parametesDetail);
            start = end;
            end += PAGE_SIZE;
        }
        return cloudsopAlarmDetailsList;
    }

    /**
     * One GET per page; each returned record is filtered and converted, then added to the shared
     * result list.
     */
    void fillcloudsopAlarmDetailsList(List<CloudsopAlarmDetails> cloudsopAlarmDetailsList,
                                      String detailURL, RestfulParametes parametesDetail) throws ServiceException {
        RestfulResponse responseDetail = new RestAdapter(RestfulBackendProxy.getRestful())
                .get(detailURL, parametesDetail);
        List<CloudsopAlarmRecord> responseList = RestRspUtil
                .getContentList(responseDetail, CloudsopAlarmRecord.class);
        responseList.forEach(record -> fillCloudsopAlarmDetailsList(cloudsopAlarmDetailsList, record));
    }

    private void fillCloudsopAlarmDetailsList(List<CloudsopAlarmDetails> cloudsopAlarmDetailsList, CloudsopAlarmRecord record) {
        // A "101317" alarm whose additional information matches OutsideBrokenDesc is dropped and
        // logged.
        if ("101317".equals(record.getAlarmId())
                && OutsideBrokenDesc.isMatched(record.getAdditionalInformation())) {
            LOGGER.warn("skip client alarm, csn: " + "{}, desc: {}, addtiontInfo: {}, modn: {}."
                    , record.getCsn(), OutsideBrokenDesc.getDesc(), record.getAdditionalInformation(), record.getMoDn());
            return;
        }
        CloudsopAlarmDetails alarmDetail = new CloudsopAlarmDetails();
        alarmDetail.setCsn(record.getCsn());
        alarmDetail.setAlarmId(record.getAlarmId());
        alarmDetail.setMoDn(record.getMoDn());
        alarmDetail.setTrailDomain(MapUtils.getString(record.getExtParams(), "TrailDomain", null));
        alarmDetail.setOccurUtc(record.getOccurUtc());
        alarmDetail.setClearUtc(record.getClearUtc());

        // Only alarms that map to a line loaded from the stored records are kept, so alarms for
        // other resources never reach alarmMap.
        String dsrcResId = getDsrcResIdFromAlarm(alarmDetail);
        if (unFinishedMap.containsKey(dsrcResId) || finishedMap.containsKey(dsrcResId)) {
            cloudsopAlarmDetailsList.add(alarmDetail);
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("skip alarm , {}, {}", alarmDetail.getCsn(), alarmDetail.getMoDn());
            }
        }
    }

    /**
     * The line key is the alarm's moDn, except for alarm "20", where moDn is a trail resource ID.
     * That ID is mapped through ServiceExchangeUtil, using the resource type derived from
     * TrailDomain.
     */
    private String getDsrcResIdFromAlarm(CloudsopAlarmDetails record) {
        String dsrcResId = record.getMoDn();
        if ("20".equals(record.getAlarmId())) {
            String trailResId = dsrcResId;
            String trailResType = ServiceExchangeUtil.getTrailResType(record.getTrailDomain());
            dsrcResId = ServiceExchangeUtil.getRefControllerServiceId(trailResId, trailResType);
        }
        return dsrcResId;
    }

    /**
     * Builds one interval per alarm under its line key. Cleared alarms end at their clear time;
     * uncleared ones end at timeId, so the overlap for a still-active alarm stops at this run's
     * time.
     */
    private void fillInterruptTimeMap(Map<String, List<AlarmTimeObj>> alarmMap, List<CloudsopAlarmDetails> cloudsopAlarmRecordList, Boolean isClear) {
        for (CloudsopAlarmDetails cloudsopAlarmRecord : cloudsopAlarmRecordList) {
            // An alarm without moDn has no line key and is skipped.
            if (StringUtils.isBlank(cloudsopAlarmRecord.getMoDn())) {
                LOGGER.error("cloudsopAlarmRecord.getMoDn() get an error content. cloudsopAlarmRecord:{}",
                        JsonUtil.toJson(cloudsopAlarmRecord));
                continue;
            }
            String dsrcResId = getDsrcResIdFromAlarm(cloudsopAlarmRecord);
            LOGGER.info("cloudsopAlarmRecord.getMoDn = {}， dsrcResId = {}", cloudsopAlarmRecord.getMoDn(), dsrcResId);

            // isClear为false时查询的是未清除的告警，结束时间取timeId，方便后续交叉时计算交叉后的真实结束时间
            Long endTime = isClear ? cloudsopAlarmRecord.getClearUtc() : timeId;
            AlarmTimeObj cutovertimeObj = new AlarmTimeObj();
            cutovertimeObj.setStartTime(cloudsopAlarmRecord.getOccurUtc());
            cutovertimeObj.setEndTime(endTime);
            cutovertimeObj.setDsrcResId(dsrcResId);
            // Cleared alarms get 0 and uncleared ones 1, which is what getUnFinishAlarmStartTime
            // tests for.
            cutovertimeObj.setClearStatus(isClear ? CACULATE_NOT_FINISHE : CACULATE_FINISHE);
            alarmMap.computeIfAbsent(dsrcResId, k -> new ArrayList<>()).add(cutovertimeObj);
        }
    }
}
