/*
 * Turns trend requests into domain queries, sends them to the query service and returns deep
 * copies of the replies as time-view responses. The history trend sends one request, filtered on
 * the resource instance id built from the native id. The IP interface trend splits its indicators
 * in two. The two ids in the 2080-to-1060 table go, mapped, to a query on resource type 1060
 * filtered by network element and main port. The others go to a query on the requested type
 * filtered by port. The 1060 rows get their column keys renamed to the 2080 form, both replies are
 * sorted by time, and when both hold data they are merged per time and per res_ins_id. The static
 * tables are filled once and only read afterwards.
 */
package com.misara.app.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DomainTrendRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IPInterfaceTrendReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResult;
import com.misara.app.dataquery.service.inf.DomainDataAppService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.srv.dataquery.service.inf.DomainDataQueryService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DomainDataAppServiceImpl implements DomainDataAppService {

    private static final String NATIVEID2RESINSID_FUNC = "nativeId2resInsId";

    /**
     * Condition ids are referenced by name inside the filter expression strings, so each id set
     * with setConditionID must match the text used in setFilterExpression.
     */
    private static final String INV_CONDITION_1 = "invCondition1";

    private static final String INV_CONDITION_2 = "invCondition2";

    private static final Logger LOGGER = OssLogFactory.getLogger(DomainDataAppServiceImpl.class);

    private static final Set<String> INDICATOR2080_SET = new HashSet<>();

    /**
     * Maps the bare indicator ids requested for the 2080 type to the ids queried on type 1060;
     * only these two ids take the optical port path.
     */
    private static final Map<String, String> INDICATOR2080_TO_1060_MAP = new HashMap<>();

    private static final Set<String> INDICATOR1060_SET = new HashSet<>();

    /**
     * Maps column keys returned by the 1060 query back to the 2080 keys, so merged rows share key
     * names; it must stay consistent with the bare-id table above.
     */
    private static final Map<String, String> INDICATOR1060_TO_2080_MAP = new HashMap<>();

    static {
        INDICATOR2080_TO_1060_MAP.put("10125", "10005");
        INDICATOR2080_TO_1060_MAP.put("10126", "10006");
        // The key set is copied after the puts, so any entry added to the map later would not
        // appear in the membership set.
        INDICATOR2080_SET.addAll(INDICATOR2080_TO_1060_MAP.keySet());

        INDICATOR1060_TO_2080_MAP.put("r1060_i10005", "r2080_i10125");
        INDICATOR1060_TO_2080_MAP.put("r1060_i10006", "r2080_i10126");
        INDICATOR1060_SET.addAll(INDICATOR1060_TO_2080_MAP.keySet());
    }

    @Autowired
    private DomainDataQueryService domainDataQueryService;

    @Override
    public TimeViewResp queryHistoryTrend(DomainTrendRequest domainTrendRequest) throws ServiceException {
        LOGGER.warn("[CommonInfo] domainTrendRequest is {}", JsonUtil.toJson(domainTrendRequest));
        return CopyUtil.deepCopy(domainDataQueryService.queryDomainData(
                buildDomainRequest(domainTrendRequest)), TimeViewResp.class);
    }

    private DomainRequest buildDomainRequest(DomainTrendRequest domainTrendRequest) {
        DomainRequest domainRequest = new DomainRequest();
        domainRequest.setCtlId(domainTrendRequest.getCtlId());
        domainRequest.setResTypeId(domainTrendRequest.getResTypeId());
        domainRequest.setStartTime(domainTrendRequest.getStartTime());
        domainRequest.setEndTime(domainTrendRequest.getEndTime());
        domainRequest.setPeriod(domainTrendRequest.getPeriod());
        // Indicators are passed through unchanged here, unlike the IP interface path, which splits
        // them.
        domainRequest.setIndicatorCols(domainTrendRequest.getIndicators());

        // inventoryFilter
        CommonFilter commonFilter = new CommonFilter();
        commonFilter.setFilterExpression(INV_CONDITION_1);
        CommonCondition condition = new CommonCondition();
        condition.setConditionID(INV_CONDITION_1);
        condition.setColumnName("res_ins_id");
        condition.setOperator("=");
        // The expression is a function call built from the request's native id and resource type,
        // e.g. type "2080" and id "abc" give "nativeId2resInsId2080(abc)".
        condition.setExpression(this.buildNativeId2ResInsIdFunc(
                domainTrendRequest.getNativeId(), domainTrendRequest.getResTypeId()));
        commonFilter.setFilterCondition(Collections.singletonList(condition));

        domainRequest.setInventoryFilter(commonFilter);

        return domainRequest;
    }

    @Override
    public TimeViewResp queryIPInterfaceTrend(IPInterfaceTrendReq iPInterfaceTrendReq)
            throws ServiceException {
        TimeViewResp ipInterfaceResp = this.qryIPInterfaceData(iPInterfaceTrendReq);
        TimeViewResp ipOpticalPortResp = this.qryIpOpticalPortData(iPInterfaceTrendReq);
        TimeViewResp result;
        if (this.haveData(ipInterfaceResp) || this.haveData(ipOpticalPortResp)) {
            if (this.haveData(ipInterfaceResp) && this.haveData(ipOpticalPortResp)) {
                result = this.convertTrendRsp(ipInterfaceResp, ipOpticalPortResp);
            } else {
                result = this.haveData(ipInterfaceResp) ? ipInterfaceResp : ipOpticalPortResp;
            }
        } else {
            result = new TimeViewResp();
        }
        return result;
    }

    /**
     * The total is the larger of the two totals, not their sum: totals 3 and 5 give 5. response1
     * is filled first, so its row objects become the targets that response2 values are merged
     * into, overwriting equal keys.
     */
    private TimeViewResp convertTrendRsp(TimeViewResp response1, TimeViewResp response2) {
        TimeViewResp resp = new TimeViewResp();
        resp.setTotal(response1.getTotal() > response2.getTotal() ? response1.getTotal() : response2.getTotal());
        Map<Long, Map<String, Map<String, Object>>> resultMap = new HashMap<>(
                response1.getResult().size() + response2.getResult().size());
        this.fillResultMap(response1, resultMap);
        this.fillResultMap(response2, resultMap);

        // Times are sorted ascending so the merged list is in time order; within one time, row
        // order follows HashMap iteration, not input order.
        Long[] timeArr = resultMap.keySet().toArray(new Long[resultMap.keySet().size()]);
        Arrays.sort(timeArr, new LongComparator());
        List<TimeViewResult> timeResults = new ArrayList<>(timeArr.length);
        for (Long timeItem : timeArr) {
            Map<String, Map<String, Object>> timeItemMap = resultMap.get(timeItem);
            TimeViewResult timeResult = new TimeViewResult();
            timeResult.setTime(timeItem);
            timeResult.setObjList(new ArrayList<>(timeItemMap.values()));
            timeResults.add(timeResult);
        }
        resp.setResult(timeResults);
        return resp;
    }

    /**
     * Groups rows by time and then by the string form of res_ins_id, so every row must carry that
     * field. The first row for an id is stored as the same map object and later rows are merged
     * into it with putAll, which changes the caller's row.
     */
    private void fillResultMap(TimeViewResp response, Map<Long, Map<String, Map<String, Object>>> resultMap) {
        for (TimeViewResult result : response.getResult()) {
            long time = result.getTime();
            Map<String, Map<String, Object>> timeItemMap = resultMap.computeIfAbsent(time, k -> new HashMap<>());
            for (Map<String, Object> object : result.getObjList()) {
                String resInsId = object.get(DataField.RES_INS_ID.getValue()).toString();
                if (timeItemMap.get(resInsId) == null) {
                    timeItemMap.put(resInsId, object);
                } else {
                    timeItemMap.get(resInsId).putAll(object);
                }
            }
        }
    }

    /**
     * Orders Long values ascending; it is only used on a map's key set, whose keys are distinct.
     */
    static class LongComparator implements Comparator<Long>, Serializable {
        private static final long serialVersionUID = -1195614586745169762L;

        @Override
        public int compare(Long num1, Long num2) {
            return num1 > num2 ? 1 : -1;
        }
    }

    private boolean haveData(TimeViewResp ipInterfaceResp) {
        // True only when the response is non-null and its result list is non-empty.
        return ipInterfaceResp != null && !CollectionUtils.isEmpty(ipInterfaceResp.getResult());
    }

    private TimeViewResp qryIpOpticalPortData(IPInterfaceTrendReq iPInterfaceTrendReq) throws ServiceException {
        // Returns null without querying when no requested indicator maps to a 1060 id; otherwise
        // renames the reply's keys and sorts it by time.
        LOGGER.warn("[CommonInfo] IPInterfaceTrendReq is {}", JsonUtil.toJson(iPInterfaceTrendReq));
        DomainRequest domainRequest = this.buildIpOpticalPortDomainReq(iPInterfaceTrendReq);
        LOGGER.warn("[CommonInfo] domainRequest is {}", JsonUtil.toJson(domainRequest));

        if (CollectionUtils.isEmpty(domainRequest.getIndicatorCols())) {
            LOGGER.warn("[CommonInfo] qryIpOpticalPortData: query no indicator.");
            return null;
        }

        TimeViewResp ipInterfaceResp = CopyUtil.deepCopy(
                domainDataQueryService.queryDomainData(domainRequest), TimeViewResp.class);
        this.formatTimeViewResp(ipInterfaceResp);
        return ipInterfaceResp;
    }

    private DomainRequest buildIpOpticalPortDomainReq(IPInterfaceTrendReq iPInterfaceTrendReq) {
        DomainRequest domainRequest = new DomainRequest();
        domainRequest.setCtlId(iPInterfaceTrendReq.getCtlId());
        // Resource type is fixed to 1060 whatever type the request names.
        domainRequest.setResTypeId("1060");
        domainRequest.setStartTime(iPInterfaceTrendReq.getStartTime());
        domainRequest.setEndTime(iPInterfaceTrendReq.getEndTime());
        // 统一转成分钟
        domainRequest.setPeriod(iPInterfaceTrendReq.getPeriod().equals("5m") ? "m" : iPInterfaceTrendReq.getPeriod());
        domainRequest.setInventoryCols(iPInterfaceTrendReq.getInventorys());
        domainRequest.setIndicatorCols(this.getIpOpticalPortIndicator(iPInterfaceTrendReq.getIndicators()));

        this.fillCommonFilter(iPInterfaceTrendReq, domainRequest);

        return domainRequest;
    }

    /**
     * Both conditions must hold ("and"): column 1025 equals the instance id derived from the
     * network element native id under type 1010, and column 1002 equals the quoted main port name.
     */
    private void fillCommonFilter(IPInterfaceTrendReq iPInterfaceTrendReq, DomainRequest domainRequest) {
        // inventoryFilter
        CommonFilter commonFilter = new CommonFilter();
        commonFilter.setFilterExpression(INV_CONDITION_1 + " and " + INV_CONDITION_2);
        CommonCondition condition1 = new CommonCondition();
        condition1.setConditionID(INV_CONDITION_1);
        condition1.setColumnName("1025");
        condition1.setOperator("=");
        condition1.setExpression(this.buildNativeId2ResInsIdFunc(iPInterfaceTrendReq.getNeNativeId(),
                "1010"));

        CommonCondition condition2 = new CommonCondition();
        condition2.setConditionID(INV_CONDITION_2);
        condition2.setColumnName("1002");
        condition2.setOperator("=");
        condition2.setExpression(this.getMainPortName(iPInterfaceTrendReq.getPortName()));
        commonFilter.setFilterCondition(Arrays.asList(condition1, condition2));

        domainRequest.setInventoryFilter(commonFilter);
    }

    /**
     * Cuts the name at its first dot and wraps it in single quotes: "GE0/0/1.100" gives
     * "'GE0/0/1'", while a name without a dot is quoted whole.
     */
    private String getMainPortName(String inPortName) {
        String portName = inPortName;
        if (inPortName.contains(".")) {
            portName = inPortName.substring(0, inPortName.indexOf('.'));
        }
        return "'" + portName + "'";
    }

    /**
     * Keeps only the table's ids, mapped to their 1060 form: ["10125", "10001"] gives ["10005"].
     */
    private List<String> getIpOpticalPortIndicator(List<String> indicators) {
        List<String> indicatorList = new ArrayList<>();

        for (String indicator : indicators) {
            if (INDICATOR2080_SET.contains(indicator)) {
                indicatorList.add(INDICATOR2080_TO_1060_MAP.get(indicator));
            }
        }
        return indicatorList;
    }

    private void formatTimeViewResp(TimeViewResp rsp) {
        // Responses without data are left untouched; empty row lists are skipped, then the result
        // list is sorted by time.
        if (!this.haveData(rsp)) {
            return;
        }
        for (TimeViewResult result : rsp.getResult()) {
            if (CollectionUtils.isEmpty(result.getObjList())) {
                continue;
            }
            for (Map<String, Object> objItem : result.getObjList()) {
                this.formatObjectMap(objItem);
            }
        }

        // 按时间排序
        this.defaultSortTimeViewResp(rsp);
    }

    /**
     * Renamed entries are gathered in a side map and the old keys removed through the iterator;
     * putting into objItem during the loop would break the iteration. Example: {"r1060_i10005": 7}
     * becomes {"r2080_i10125": 7}, other keys unchanged.
     */
    private void formatObjectMap(Map<String, Object> objItem) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        Iterator<Map.Entry<String, Object>> it = objItem.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (INDICATOR1060_SET.contains(entry.getKey())) {
                tempMap.put(INDICATOR1060_TO_2080_MAP.get(entry.getKey()), entry.getValue());
                it.remove();
            }
        }
        objItem.putAll(tempMap);
    }

    private TimeViewResp qryIPInterfaceData(IPInterfaceTrendReq iPInterfaceTrendReq) throws ServiceException {
        // Returns null without querying when every requested indicator belongs to the optical port
        // table; otherwise the reply is sorted by time when it has rows.
        LOGGER.warn("[CommonInfo] qryIPInterfaceData:request is {}", JsonUtil.toJson(iPInterfaceTrendReq));
        DomainRequest domainRequest = this.buildIPInterfaceDomainReq(iPInterfaceTrendReq);
        LOGGER.warn("[CommonInfo] qryIPInterfaceData:domainRequest is {}", JsonUtil.toJson(domainRequest));

        if (CollectionUtils.isEmpty(domainRequest.getIndicatorCols())) {
            LOGGER.warn("[CommonInfo] qryIPInterfaceData: query no indicator.");
            return null;
        }
        TimeViewResp ipInterfaceResp = CopyUtil.deepCopy(
                domainDataQueryService.queryDomainData(domainRequest), TimeViewResp.class);
        if (this.haveData(ipInterfaceResp)) {
            this.defaultSortTimeViewResp(ipInterfaceResp);
        }
        return ipInterfaceResp;
    }

    private DomainRequest buildIPInterfaceDomainReq(IPInterfaceTrendReq iPInterfaceTrendReq) {
        DomainRequest domainRequest = new DomainRequest();
        domainRequest.setCtlId(iPInterfaceTrendReq.getCtlId());
        domainRequest.setResTypeId(iPInterfaceTrendReq.getResTypeId());
        domainRequest.setStartTime(iPInterfaceTrendReq.getStartTime());
        domainRequest.setEndTime(iPInterfaceTrendReq.getEndTime());
        domainRequest.setPeriod(iPInterfaceTrendReq.getPeriod());
        domainRequest.setIndicatorCols(this.getIPInterfaceIndicator(iPInterfaceTrendReq.getIndicators()));

        // inventoryFilter
        CommonFilter commonFilter = new CommonFilter();
        commonFilter.setFilterExpression(INV_CONDITION_1);
        CommonCondition condition = new CommonCondition();
        condition.setConditionID(INV_CONDITION_1);
        condition.setColumnName("res_ins_id");
        condition.setOperator("=");
        // Filters on the port's native id under the requested resource type.
        condition.setExpression(this.buildNativeId2ResInsIdFunc(
                iPInterfaceTrendReq.getPortNativeId(), iPInterfaceTrendReq.getResTypeId()));
        commonFilter.setFilterCondition(Collections.singletonList(condition));

        domainRequest.setInventoryFilter(commonFilter);
        return domainRequest;
    }

    /**
     * Complement of getIpOpticalPortIndicator: ["10125", "10001"] gives ["10001"].
     */
    private List<String> getIPInterfaceIndicator(List<String> indicators) {
        List<String> indicatorList = new ArrayList<>();

        for (String indicator : indicators) {
            if (!INDICATOR2080_SET.contains(indicator)) {
                indicatorList.add(indicator);
            }
        }
        return indicatorList;
    }

    private String buildNativeId2ResInsIdFunc(String nativeId, String resTypeId) {
        return NATIVEID2RESINSID_FUNC + resTypeId + "(" + nativeId + ")";
    }

    /**
     * Sorts the result list in place, ascending by time, so the list must be mutable.
     */
    private void defaultSortTimeViewResp(TimeViewResp timeViewResp) {
        // 按时间排序
        timeViewResp.getResult().sort(new TimeViewResultComparator());
    }

    static class TimeViewResultComparator implements Comparator<TimeViewResult>, Serializable {
        private static final long serialVersionUID = -3153785714250528593L;

        @Override
        public int compare(TimeViewResult result1, TimeViewResult result2) {
            // Orders results ascending by the sign of the time difference.
            return (result1.getTime() - result2.getTime()) > 0 ? 1 : -1;
        }
    }

}
