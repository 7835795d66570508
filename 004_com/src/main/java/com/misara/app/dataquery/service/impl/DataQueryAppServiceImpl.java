/*
 * Validates three kinds of data query (generic data, history trend, max value), deep-copies each
 * request into the service-layer model, calls DataSrvService and deep-copies the answer back.
 * Invalid input raises ServiceException 1000006 with 400, and a null answer raises 1000007 with
 * 500. Only generic data answers are post-processed by processStaticInfo: OTN leased-line table
 * rows get converted keys plus traffic-rate, availability and delay status codes, empty tenant or
 * leased-line statistics get one all-zero row, and requests whose first resource is of NE type get
 * total set to the row count.
 */
package com.misara.app.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Resource;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TrendRequest;
import com.misara.app.dataquery.service.inf.DataQueryAppService;
import com.misara.app.dataquery.utils.DataAppQueryUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.dataquery.service.inf.DataSrvService;
import com.misara.srv.dataquery.settings.SlaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据查询接口.
 */
@Service
public class DataQueryAppServiceImpl implements DataQueryAppService {

    private static final Logger LOGGER = OssLogFactory.getLogger(DataQueryAppServiceImpl.class);
    /**
     * When groupByResOrTime is set, these two exact, case-sensitive values are the only ones
     * accepted.
     */
    private static final String GROUP_BY_RES_INS_ID = "RES";
    private static final String GROUP_BY_TIME_ID = "TIME";
    private static final String LEASEDLINE_STATIC_NAME = "leaselineStatistics";
    private static final String TENANT_STATIC_NAME = "tenantStatistics";
    private static final String OTN_LEASEDLINE_TABLE = "otnLeasedlineTable";
    private static final String SERVICE_EXCEPTION_REQUEST_FAILED = "[ServiceException]Request failed.";
    private static final String SERVICE_EXCEPTION_PARAM_IS_ILLEGAL = "[ServiceException]param is illegal";
    private static final String MAX_TRAFFIC_RATE = "maxTrafficRate";
    private static final String AVAILABILITY = "availability";
    private static final String MAX_DELAY = "maxDelay";
    private static final String TRAFFIC_RATE_STATUS = "trafficRateStatus";
    private static final String LINK_AVALIABILITY_STATUS = "linkAvaliabilityStatus";
    private static final String DELAY_STATUS = "delayStatus";
    /**
     * Status codes written into OTN rows: traffic rate yields 0 or 1, delay 0 or 2, availability
     * any of the three.
     */
    private static final int GOOD_STATUS = 0;
    private static final int WARNING_STATUS = 1;
    private static final int RISKY_STATUS = 2;
    /**
     * Row key from which the CIR value is read for the traffic-rate comparison.
     */
    private static final String LEASEDLINE_CIR = "r13020_p1107";
    /**
     * Divisor that turns the percentage values in the SLA comparisons into fractions.
     */
    private static final int HUNDRED_PERCENT = 100;
    /**
     * Multiplier applied to CIR before comparing it with the maximum traffic rate.
     */
    private static final int THOUSAND = 1000;

    @Autowired
    private DataSrvService dataSrvService;

    @Override
    public OriginalResp queryData(DataQueryDto dataQueryDto, String queryName, String priority)
        throws ServiceException {
        LOGGER.warn("DataQueryDto is : {}", JsonUtil.toJson(dataQueryDto));
        if (!DataAppQueryUtils.checkDataQueryDto(dataQueryDto)) {
            LOGGER.error(SERVICE_EXCEPTION_PARAM_IS_ILLEGAL);
            throw new ServiceException("1000006", 400);
        }
        // The request goes out as a deep copy in the service-layer model, and the answer is copied
        // back into the website model.
        OriginalResp response = CopyUtil.deepCopy(dataSrvService.queryData(
            CopyUtil.deepCopy(dataQueryDto, com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto.class),
            queryName, priority), OriginalResp.class);
        if (response != null) {
            // The original query name and resources decide which post-processing applies.
            return processStaticInfo(queryName, response,dataQueryDto.getResources());
        } else {
            LOGGER.error(SERVICE_EXCEPTION_REQUEST_FAILED);
            throw new ServiceException("1000007", 500);
        }
    }

    /**
     * 存量专线列表数据，在线概要信息，流量概览查询处理
     *
     * @param queryName 查询名称
     * @param response 原始查询结果
     * @param resources 查询的资源列表
     * @return 处理后的查询结果
     */
    private OriginalResp processStaticInfo(String queryName, OriginalResp response, List<Resource> resources) {
    	LOGGER.info("The query response is {}",JsonUtil.toJson(response));
        // OTN存量专线查询时，返回数据追加流量速率、可用性、时延的状态信息
        if (OTN_LEASEDLINE_TABLE.equalsIgnoreCase(queryName)) {
            List<Map<String, Object>> objectList = new ArrayList<>();
            // forEachOrdered handles rows one after another in encounter order, so the shared
            // ArrayList receives the rows in their original order.
            response.getObjList().parallelStream().forEachOrdered(originalMap ->{
                        // Keys are rewritten by stringConverter; values are carried over as they
                        // are, and if two keys convert to the same name the later one wins.
                        Map<String, Object> resultMap = new HashMap<>();
                        for (Map.Entry<String, Object> entry : originalMap.entrySet()) {
                            resultMap.put(DataAppQueryUtils.stringConverter(entry.getKey()), entry.getValue());
                        }
                        // Runs after key conversion, so the status methods look up the converted
                        // names such as maxTrafficRate and the SLA config IDs.
                        addOTNLeasedlineSlaStatus(resultMap);
                        objectList.add(resultMap);
                    }
                    );
            response.setObjList(objectList);
        }
        // 租户流量概览或专线流量概览无数据时，返回默认统计值
        if ((TENANT_STATIC_NAME.equalsIgnoreCase(queryName) || LEASEDLINE_STATIC_NAME.equalsIgnoreCase(queryName))
            && CollectionUtils.isEmpty(response.getObjList())) {
            // Total of 1 matches the single default row, and returning here skips the NE total
            // adjustment below.
            response.setTotal(1L);
            List<Map<String, Object>> objList = new ArrayList<>();
            Map<String, Object> maps = new HashMap<>();
            maps.put("abnormal", 0);
            maps.put("interrupt", 0);
            maps.put("sla", 0);
            maps.put("total", 0);
            objList.add(maps);
            response.setObjList(objList);
            return response;
        }
        // Only the first resource's type is checked; for NE type the total is replaced by the
        // number of rows returned.
        if(LeasedlineResType.NE.getValue().equals(resources.get(0).getResTypeId())){
            response.setTotal(response.getObjList().size());
        }

        return response;
    }

    /**
     * 为记录追加SLA相关的状态.
     *
     * @param queryDataRsp recordList.
     */
    private void addOTNLeasedlineSlaStatus(Map<String, Object> queryDataRsp) {
        // Each step writes its status key in every case, so every OTN row ends up with all three
        // statuses.
        addTrafficRateStatus(queryDataRsp);
        addAvaliabilityStatus(queryDataRsp);
        addDelayStatus(queryDataRsp);
    }

    /**
     * 根据最大流量速率返回流量速率状态.
     * 最大流量速率（单位kbps）> 带宽阈值 / 100 * CIR * 1000 表示告警，否则表示正常.
     *
     * @param queryDataRsp recordList.
     */
    private void addTrafficRateStatus(Map<String, Object> queryDataRsp) {
        // Missing threshold, CIR or maximum rate gives good. Example: threshold 80 and CIR 10 give
        // a limit of 80 / 100 * 10 * 1000 = 8000, so a maximum of 9000 is warning and exactly 8000
        // is good. Values are parsed from their string form, so a non-numeric value throws
        // NumberFormatException.
        if (queryDataRsp.get(SlaConfig.GUARANTEED_BANDWIDTH_THRESHOLD.getLongJingId()) != null
            && queryDataRsp.get(LEASEDLINE_CIR) != null) {

            double bandwidthThreshold =
                Double.parseDouble(queryDataRsp.get(SlaConfig.GUARANTEED_BANDWIDTH_THRESHOLD.getLongJingId())
                    .toString());
            double cir = Double.parseDouble(queryDataRsp.get(LEASEDLINE_CIR).toString());
            if (queryDataRsp.get(MAX_TRAFFIC_RATE) != null) {
                if (Double.parseDouble(queryDataRsp.get(MAX_TRAFFIC_RATE).toString()) >
                    bandwidthThreshold / HUNDRED_PERCENT * cir * THOUSAND) {
                    queryDataRsp.put(TRAFFIC_RATE_STATUS, WARNING_STATUS);
                } else {
                    queryDataRsp.put(TRAFFIC_RATE_STATUS, GOOD_STATUS);
                }

            } else {
                queryDataRsp.put(TRAFFIC_RATE_STATUS, GOOD_STATUS);
            }
        } else {
            queryDataRsp.put(TRAFFIC_RATE_STATUS, GOOD_STATUS);
        }
    }

    /**
     * 根据可用性返回链路可用性状态.
     * 可用性低于SLA标准表示高风险；高于SLA标准且不可用率超过（100% - SLA标准）* 可用性风险阈值表示告警；否则表示正常.
     *
     * @param queryDataRsp 原始请求结果.
     */
    private void addAvaliabilityStatus(Map<String, Object> queryDataRsp) {
        // The SLA config and the availability must be present; otherwise the status is good. Without
        // a risk threshold only the risky level is worked out.
        if (queryDataRsp.get(SlaConfig.LINK_AVALIABILITY_CONFIG.getLongJingId()) != null
            && queryDataRsp.get(AVAILABILITY) != null) {
            double avaliabilityConfig =
                Double.parseDouble(queryDataRsp.get(SlaConfig.LINK_AVALIABILITY_CONFIG.getLongJingId()).toString());
            Object threshold = queryDataRsp.get(SlaConfig.LINK_AVALIABILITY_THRESHOLD.getLongJingId());

            double avaliability = Double.parseDouble(queryDataRsp.get(AVAILABILITY).toString());

            // Example with SLA 99.9: availability 99.8 is below it and so risky, while
            // availability exactly equal to the SLA matches neither branch and is good.
            if (avaliability < avaliabilityConfig) {
                queryDataRsp.put(LINK_AVALIABILITY_STATUS, RISKY_STATUS);
            } else if (threshold != null && avaliability > avaliabilityConfig &&
                (1 - avaliability / HUNDRED_PERCENT) > (1 - avaliabilityConfig / HUNDRED_PERCENT) *
                    Double.parseDouble(threshold.toString()) / HUNDRED_PERCENT) {
                // Example with SLA 99.9 and threshold 50: the allowed unavailability is 0.001 * 50
                // / 100 = 0.0005. Availability 99.92 gives 0.0008 and so warning, while 99.97
                // gives 0.0003 and stays good.
                queryDataRsp.put(LINK_AVALIABILITY_STATUS, WARNING_STATUS);
            } else {
                queryDataRsp.put(LINK_AVALIABILITY_STATUS, GOOD_STATUS);
            }
        } else {
            queryDataRsp.put(LINK_AVALIABILITY_STATUS, GOOD_STATUS);
        }
    }

    /**
     * 根据最大时延返回时延状态.
     * 最大时延大于SLA时延要求表示高风险，否则表示正常.
     *
     * @param queryDataRsp 原始请求结果.
     */
    private void addDelayStatus(Map<String, Object> queryDataRsp) {
        // The comparison is strict, so a maximum delay equal to the SLA value is good; a missing
        // SLA value or delay also gives good, and this status is never warning.
        if (queryDataRsp.get(SlaConfig.DELAY_CONFIG.getLongJingId()) != null
            && queryDataRsp.get(MAX_DELAY) != null) {
            double delayConfig =
                Double.parseDouble(queryDataRsp.get(SlaConfig.DELAY_CONFIG.getLongJingId()).toString());

            if (Double.parseDouble(queryDataRsp.get(MAX_DELAY).toString()) > delayConfig) {
                queryDataRsp.put(DELAY_STATUS, RISKY_STATUS);
            } else {
                queryDataRsp.put(DELAY_STATUS, GOOD_STATUS);
            }
        } else {
            queryDataRsp.put(DELAY_STATUS, GOOD_STATUS);
        }
    }

    @Override
    public TimeViewResp queryHistoryTrend(TrendRequest queryCondition, String queryName, String priority)
        throws ServiceException {
        LOGGER.warn("TrendRequest is: {}", JsonUtil.toJson(queryCondition));
        // Both trend and max-value queries return their service answer without post-processing.
        if (!isValidTrendReq(queryCondition)) {
            LOGGER.error(SERVICE_EXCEPTION_PARAM_IS_ILLEGAL);
            throw new ServiceException("1000006", 400);
        }
        TimeViewResp response = CopyUtil.deepCopy(dataSrvService.queryHistoryTrend(
            CopyUtil.deepCopy(queryCondition, com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest.class),
            queryName, priority), TimeViewResp.class);
        if (response != null) {
            return response;
        } else {
            LOGGER.error(SERVICE_EXCEPTION_REQUEST_FAILED);
            throw new ServiceException("1000007", 500);
        }
    }

    /**
     * 判断查询指标趋势的请求参数是否合法.
     *
     * @param trendRequest 查询指标趋势请求参数
     * @return 合法则返回true, 不合法则返回false
     */
    private boolean isValidTrendReq(TrendRequest trendRequest) {

        // Checks stop at the first failure. Type, instance, period and indicators are required;
        // times of zero and equal start and end are accepted.
        if (StringUtils.isEmpty(trendRequest.getResTypeId())) {
            LOGGER.error("[invalid param]trend: restypeid cannot be empty.");
            return false;
        }

        if (StringUtils.isEmpty(trendRequest.getResInsId())) {
            LOGGER.error("[invalid param]trend: resinsid cannot be empty.");
            return false;
        }

        if (StringUtils.isEmpty(trendRequest.getPeriod())) {
            LOGGER.error("[invalid param]trend: period cannot be empty.");
            return false;
        }

        if (trendRequest.getStartTime() < 0 || trendRequest.getEndTime() < 0) {
            LOGGER.error("[invalid param]trend: startTime or endTime cannot be empty.");
            return false;
        }

        if (trendRequest.getStartTime() > trendRequest.getEndTime()) {
            LOGGER.error("[invalid param]trend: startTime cannot be greater then endTime.");
            return false;
        }

        if (CollectionUtils.isEmpty(trendRequest.getIndicators())) {
            LOGGER.error("[invalid param]trend: indicators cannot be empty.");
            return false;
        }

        return true;
    }

    @Override
    public OriginalResp queryMaxValue(MaxValueRequest queryCondition, String queryName, String priority)
        throws ServiceException {
        LOGGER.warn("MaxValueRequest is: {}", JsonUtil.toJson(queryCondition));
        // Max-value validation is split across two methods; unlike the trend check it does not
        // require a resource instance ID.
        if (!isValidMaxValueReq(queryCondition) || !isValidMaxValueReqRangeAndGroup(queryCondition)) {
            LOGGER.error(SERVICE_EXCEPTION_PARAM_IS_ILLEGAL);
            throw new ServiceException("1000006", 400);
        }
        OriginalResp response = CopyUtil.deepCopy(dataSrvService.queryMaxValue(
            CopyUtil.deepCopy(queryCondition, com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest.class),
            queryName, priority), OriginalResp.class);
        if (response != null) {
            return response;
        } else {
            LOGGER.error(SERVICE_EXCEPTION_REQUEST_FAILED);
            throw new ServiceException("1000007", 500);
        }
    }

    /**
     * 判断查询指标最高峰值的参数是否合法.
     *
     * @param maxValueRequest 查询指标最高峰值参数
     * @return 合法则返回true, 不合法则返回false
     */
    private boolean isValidMaxValueReq(MaxValueRequest maxValueRequest) {

        if (StringUtils.isEmpty(maxValueRequest.getResTypeId())) {
            LOGGER.error("[invalid param]maxValue: restypeid cannot be empty.");
            return false;
        }

        if (StringUtils.isEmpty(maxValueRequest.getPeriod())) {
            LOGGER.error("[invalid param]maxValue: period cannot be empty.");
            return false;
        }

        if (maxValueRequest.getStartTime() < 0 || maxValueRequest.getEndTime() < 0) {
            LOGGER.error("[invalid param]maxValue: startTime or endTime cannot be empty.");
            return false;
        }
        return true;
    }

    private boolean isValidMaxValueReqRangeAndGroup(MaxValueRequest maxValueRequest) {
        if (maxValueRequest.getStartTime() > maxValueRequest.getEndTime()) {
            LOGGER.error("[invalid param]maxValue: startTime cannot be greater then endTime.");
            return false;
        }

        if (CollectionUtils.isEmpty(maxValueRequest.getIndicators())) {
            LOGGER.error("[invalid param]maxValue: indicators cannot be empty.");
            return false;
        }

        // A null groupByResOrTime is accepted; any other value must equal RES or TIME exactly.
        if (maxValueRequest.getGroupByResOrTime() != null
            && !(maxValueRequest.getGroupByResOrTime().equals(GROUP_BY_RES_INS_ID)
            || maxValueRequest.getGroupByResOrTime().equals(GROUP_BY_TIME_ID))) {
            LOGGER.error("[invalid param]maxValue: not supported groupby field.");
            return false;
        }

        return true;
    }

}
