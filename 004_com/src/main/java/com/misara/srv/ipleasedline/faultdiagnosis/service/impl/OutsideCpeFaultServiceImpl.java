/*
 * Decides whether a leased line's fault lies outside the customer premises equipment. The public
 * query reads the OLAP period from parameter config and fetches the last 40 minutes of the peak
 * bandwidth utilization indicator. It then requires three checks in order: a low bandwidth sample,
 * a matching current alarm on the connection, and no SLA sample above its critical threshold.
 * Because the checks are joined with &&, the alarm and SLA queries run only after the earlier
 * check passes. Only when all three hold is the returned object filled with reason, location and
 * suggestion.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryalarm.model.AlarmQueryParamEx;
import com.misara.mbbcbb.qryalarm.service.CurrentAlarmQryService;
import com.misara.mbbcbb.qryolap.model.ConditionEx;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.srv.alarm.model.IndicatorID;
import com.misara.srv.alarm.utils.SpecialIndicatorsUtils;
import com.misara.srv.alarm.utils.ThresholdUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.OutsideCpeFaultService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultReason;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultSuggestion;
import com.misara.srv.parammgr.dao.ParamConfigDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean, so the DAO field below is injected before the public query is called.
 */
@Service
public class OutsideCpeFaultServiceImpl implements OutsideCpeFaultService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(OutsideCpeFaultServiceImpl.class);

    /**
     * Location string written into the result when the fault is detected.
     */
    private static final String UNDER_CPE = "UNDER_CPE";

    /**
     * Function id and parameter name together select the configured period row in
     * getLeasedlinePeriod.
     */
    private static final String PERIOD_FUNC = "basic_period";

    private static final String PERIOD_NAME = "period_type";

    /**
     * Period argument for every ThresholdUtils lookup; it stays fixed and does not follow the
     * configured OLAP period.
     */
    private static final int PERIOD = 300;

    private static final String RES_INS_ID = "res_ins_id";

    /**
     * OLAP row field for the peak bandwidth indicator; it embeds the resource type id and property
     * id declared below.
     */
    private static final String PEAK_BW_UTILIZATION_MIN = "r13030_i10048";

    private static final String CONNECTION_RESTYPEID = "13030";

    private static final int CONNECTION_RESTYPEID_INT = 13030;

    private static final int PEAK_BW_UTILIZATION_MIN_PROPERTY = 10048;

    /**
     * Alarm id used as the filter in hasSuddenDropAlarm.
     */
    private static final String ALARM_ID = "13001";

    /**
     * Key of the critical level in the threshold maps returned by ThresholdUtils.
     */
    private static final int CRITICAL = 1;

    // 2400000ms = 40minutes KPI time-interval
    private static final long TIME_INTERVAL = 2400000L;

    // end of the row range requested from the OLAP query
    private static final int DEFAULT_RANGE_END = 50;

    // the Running status period default value is set to 5 minute
    private static final int DEFAULT_PERIOD = 5;

    /**
     * Serves both as the empty total and as the first-element index.
     */
    private static final int ZERO = 0;

    @Autowired
    private ParamConfigDao paramConfigDao;


    /**
     * 查询专线故障位于CPE外侧故障
     * @param connectionId 专线ID
     * @return 查询得到的专线故障
     */
    @Override
    public ThresholdCrossingData qryOutsideCpeFault(String connectionId) {
        LOGGER.warn("qryOutsideCpeFault connectionId {}", connectionId);
        // Starts empty and is returned unchanged on every path where the fault is not confirmed.
        ThresholdCrossingData thresholdCrossingData = new ThresholdCrossingData();
        int period = getLeasedlinePeriod();
        NewModelResponse newModelResponse = qryOlapWithNewModel(Collections
                .singletonList(PEAK_BW_UTILIZATION_MIN), connectionId, period);

        // A null response means the OLAP query threw and was logged.
        if (newModelResponse == null || newModelResponse.getTotal() == ZERO) {
            LOGGER.error("empty olap data in 40 minute connectionId {}, indicatorId {}",
                    connectionId, PEAK_BW_UTILIZATION_MIN);
            return thresholdCrossingData;
        }

        // Yields 0.0 when no threshold parses, and then only negative samples can pass the strict
        // below-threshold check.
        double minThreshold = getMinThreshold(connectionId);
        LOGGER.warn("minThreshold {}", minThreshold);
        /* 根据最小峰值带宽的阈值判断差分带宽小于最小峰值带宽的阈值，查询C13001当前告警，判断SLA指标是否超过严重阈值 */
        if (isBandwidthLower(newModelResponse, minThreshold)
                && hasSuddenDropAlarm(newModelResponse, connectionId)
                && isSLANormal(connectionId, period)) {
            thresholdCrossingData.setReason(FaultReason.CPE_OUTSIDE_FAULT.name());
            thresholdCrossingData.setLocation(UNDER_CPE);
            thresholdCrossingData.setSuggestion(FaultSuggestion.CHECK_OUT_CLIENT_EQUIPMENT.name());
        } else {
            LOGGER.warn("qryOutsideCpeFault ok");
        }
        return thresholdCrossingData;
    }

    // 根据功能ID和参数名称到数据库查询周期值
    private int getLeasedlinePeriod() {
        // The default of 5 is kept when no config row exists or its value is not an integer.
        int leasedlinePeriod = DEFAULT_PERIOD;
        List<NameValuePair> valuePairList = paramConfigDao.getParamConfig(PERIOD_FUNC, PERIOD_NAME);
        if (CollectionUtils.isNotEmpty(valuePairList)) {
            // Only the first returned pair is read; for a value of "15" the period becomes 15.
            String value = valuePairList.get(ZERO).getValue();
            try {
                leasedlinePeriod = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                LOGGER.error("null param config");
            }
        }
        LOGGER.warn("LeasedlinePeriod {}", leasedlinePeriod);
        return leasedlinePeriod;
    }

    /**
     * 根据指标列表、连接ID、周期查询指标数据
     * @param indicators 指标列表
     * @param resInsId 连接ID
     * @param period 周期
     * @return 指标数据
     */
    private NewModelResponse qryOlapWithNewModel(List<String> indicators, String resInsId, int period) {
        NewModelRequestEx newModelRequest = new NewModelRequestEx();
        long currentTimeMillis = System.currentTimeMillis();
        // The period selects the table; with the default 5 the name is "tbl_data_res_13030_5".
        newModelRequest.setType("tbl_data_res_" + CONNECTION_RESTYPEID + '_' + period);
        // The window spans the 40 minutes ending now, recomputed on every call.
        newModelRequest.setStartTime(currentTimeMillis - TIME_INTERVAL);
        newModelRequest.setEndTime(currentTimeMillis);
        // Requests at most rows 1 to 50 of the result.
        newModelRequest.addIndicators(indicators).addRange(1, DEFAULT_RANGE_END);

        ConditionEx conditionEx = new ConditionEx();
        try {
            // Restricts rows to the given connection through an equality on res_ins_id.
            conditionEx.addExpression("200", RES_INS_ID, "=", resInsId);
            newModelRequest.setInvFilter(conditionEx).setFilterOperator("and");
            return OlapQryService.qryOlapWithNewModel(newModelRequest);
        } catch (ServiceException serviceException) {
            LOGGER.error("qryOlapWithNewModel error", serviceException);
            return null;
        }
    }

    // 根据ResId、resTypeId、propId获取最小峰值带宽阈值
    private double getMinThreshold(String resId) {
        // 0.0 doubles as the "not set yet" marker for the loop below.
        double minThreshold = 0.0;
        Map<Integer, AbstractThreshold> thresholdMap =
                ThresholdUtils.getThreshold(PERIOD, resId, CONNECTION_RESTYPEID_INT, PEAK_BW_UTILIZATION_MIN_PROPERTY);

        if (MapUtils.isEmpty(thresholdMap)) {
            return minThreshold;
        }

        for (AbstractThreshold abstractThreshold : thresholdMap.values()) {
            try {
                double value = Double.parseDouble(abstractThreshold.getValue());
                // The first parsed value replaces the marker, and later values replace it only if
                // smaller, e.g. 30, 20, 25 gives 20. A parsed 0 counts as unset, so a later value
                // replaces it.
                if (minThreshold == 0 || value < minThreshold) {
                    minThreshold = value;
                }
            } catch (NumberFormatException exception) {
                // An unparsable threshold is skipped, and the remaining levels still compete for
                // the minimum.
                LOGGER.error("getMinThreshold error", exception);
            }
        }
        return minThreshold;
    }

    /**
     * 获取 SLA 指标及其严重阈值
     */
    private Map<String, Double> getSLAThresholdList(String resId) {
        // Only the indicator list stored under resource type "13030" is used.
        Map<String, List<IndicatorID>> indicatorMap = SpecialIndicatorsUtils.getOriginalSlaIndicators();
        if (MapUtils.isEmpty(indicatorMap) || indicatorMap.get(CONNECTION_RESTYPEID) == null) {
            return Collections.emptyMap();
        }

        // Keys are the indicator ids as strings; values are their critical thresholds.
        Map<String, Double> slaResult = new HashMap<>(3);
        for (IndicatorID id : indicatorMap.get(CONNECTION_RESTYPEID)) {
            // 取该指标的critical阈值
            Map<Integer, AbstractThreshold> thresholdMap =
                    ThresholdUtils.getThreshold(PERIOD, resId, CONNECTION_RESTYPEID_INT, id.getIndicator());

            // Indicators without a critical-level threshold are left out entirely, so they are
            // never checked in isSLANormal.
            if (MapUtils.isNotEmpty(thresholdMap) && thresholdMap.get(CRITICAL) != null) {
                try {
                    double criticalValue = Double.parseDouble(thresholdMap.get(CRITICAL).getValue());
                    slaResult.put(String.valueOf(id.getIndicator()), criticalValue);
                } catch (NumberFormatException exception) {
                    LOGGER.error("getOriginalSlaIndicators error", exception);
                }
            }
        }
        return slaResult;
    }

    /**
     * 根据最小峰值带宽的阈值判断差分带宽小于最小峰值带宽的阈值
     */
    private boolean isBandwidthLower(NewModelResponse newModelResponse, double minThreshold) {
        boolean bandwidthResult = false;
        for (NewModelResult newModelResult : newModelResponse.getResultSet()) {
            // Results without rows are skipped.
            if (!CollectionUtils.isNotEmpty(newModelResult.getRows())) {
                continue;
            }
            /* 每个结果取第一行的差分带宽 */
            NewModelRow newModelRow = newModelResult.getRows().get(ZERO);
            Map<String, Double> data = newModelRow.getData();
            Double differentialBandwidth = data.get(PEAK_BW_UTILIZATION_MIN);
            // With minThreshold 20, a first-row value of 15 returns true at once. Null values and
            // values equal to the threshold do not count.
            if (differentialBandwidth != null && differentialBandwidth < minThreshold) {
                bandwidthResult = true;
                break;
            }
        }
        LOGGER.warn("isBandwidthLower bandwidthResult {}", bandwidthResult);
        return bandwidthResult;
    }

    // 查询C13001当前告警
    private boolean hasSuddenDropAlarm(NewModelResponse newModelResponse, String resId) {
        boolean suddenDropAlarm = false;
        // No results means no time bounds to query alarms with, so the answer is false.
        if (CollectionUtils.isEmpty(newModelResponse.getResultSet())) {
            LOGGER.warn("newModelResponse null");
            return suddenDropAlarm;
        }

        for (NewModelResult newModelResult : newModelResponse.getResultSet()) {
            // Each result's time is the upper bound on alarm occurrence, so a match is an alarm
            // raised before that sample.
            long timeId = newModelResult.getTime();
            AlarmQueryParamEx alarmQueryParamEx = new AlarmQueryParamEx();
            alarmQueryParamEx.addQFilterElement("alarmId", "=", new String[]{ALARM_ID});
            alarmQueryParamEx.addQFilterElement("occurTime", "<", new String[]{String.valueOf(timeId)});
            // Matches alarms whose native object DN equals the connection id.
            alarmQueryParamEx.addQFilterElement("nativeMoDn", "=", new String[]{resId});
            try {
                CsnsQueryResult csnsQueryResult = CurrentAlarmQryService.qryCurrentAlarm(alarmQueryParamEx);
                // Any positive count for any result is enough. A ServiceException for one result
                // is logged, and the loop moves on to the next result.
                if (csnsQueryResult != null && csnsQueryResult.getCount().intValue() > 0) {
                    suddenDropAlarm = true;
                    break;
                }
            } catch (ServiceException serviceException) {
                LOGGER.error("qryCurrentAlarm error", serviceException);
            }
        }
        LOGGER.warn("hasSuddenDropAlarm suddenDropAlarm {}", suddenDropAlarm);
        return suddenDropAlarm;
    }

    // 判断SLA指标是否超过严重阈值
    private boolean isSLANormal(String connectionId, int period) {
        // An empty map returns false below, so a connection without configured critical SLA
        // thresholds is never reported as an outside-CPE fault.
        Map<String, Double> thresholdMap = getSLAThresholdList(connectionId);
        boolean sLANormal = false;
        if (CollectionUtils.isEmpty(thresholdMap.keySet())) {
            LOGGER.warn("thresholdMap is null");
            return sLANormal;
        }
        List<String> indicators = new ArrayList<>(thresholdMap.keySet().size());
        for (String indicator : thresholdMap.keySet()) {
            // Indicator ids are turned into OLAP field names with the resource type, and the same
            // mapping is used when reading rows below.
            indicators.add(DataField.getIndiField(CONNECTION_RESTYPEID, indicator));
        }

        // 查询指标数据
        NewModelResponse newModelResponse = qryOlapWithNewModel(indicators, connectionId, period);
        // A failed or empty SLA query counts as not normal and blocks the fault report.
        if (newModelResponse == null || CollectionUtils.isEmpty(newModelResponse.getResultSet())) {
            LOGGER.warn("newModelResponse is null");
            return sLANormal;
        }

        // Every configured indicator is checked against every row of every result, not just the
        // first row.
        for (Map.Entry<String, Double> entry : thresholdMap.entrySet()) {
            for (NewModelResult newModelResult : newModelResponse.getResultSet()) {
                if (CollectionUtils.isEmpty(newModelResult.getRows())) {
                    continue;
                }
                for (NewModelRow newModelRow : newModelResult.getRows()) {
                    // Rows without a value for the requested indicator are skipped.
                    Double indicatorValue = newModelRow.getData()
                            .get(DataField.getIndiField(CONNECTION_RESTYPEID, entry.getKey()));
                    if (indicatorValue == null) {
                        continue;
                    }
                    double threshold = entry.getValue();
                    // Returns false as soon as any sample of any indicator is above its critical
                    // threshold; so the fault is reported only when no SLA value exceeds critical.
                    if (indicatorValue > threshold) {
                        LOGGER.warn("isSLANormal sLANormal {}", sLANormal);
                        return sLANormal;
                    }
                }
            }
        }
        // Reached when no non-null sample exceeds its threshold, which includes the case where no
        // row carries any requested indicator.
        sLANormal = true;
        LOGGER.warn("isSLANormal sLANormal {}", sLANormal);
        return sLANormal;
    }
}
