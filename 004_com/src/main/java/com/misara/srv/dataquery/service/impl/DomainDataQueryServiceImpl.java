/*
 * Answers a domain data request by validating it, building a northbound history request, running
 * it against the request's controller and converting the reply for the request's resource type.
 * The steps must run in order. Validation comes first. Then any native IDs written inside
 * nativeId2resInsId calls in the inventory filter are collected, grouped by resource type and
 * resolved to resource instance IDs through one lookup per type. That resulting map has to exist
 * before DomainDataQryUtil.buildDomainReq can build the request. Each stage's intermediate object
 * is serialised to JSON and logged.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.srv.dataquery.service.inf.DomainDataQueryService;
import com.misara.srv.dataquery.util.DomainDataQryUtil;
import com.misara.srv.dataquery.util.NBIDataConvertUtil;
import com.misara.srv.ipleasedline.common.utils.DomainAlarmQryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DomainDataQueryServiceImpl implements DomainDataQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainDataQueryServiceImpl.class);

    /**
     * Marker that is searched for inside each filter expression; the text that follows it is read
     * as resTypeId(nativeId).
     */
    private static final String NATIVEID2RESINSID_FUNC = "nativeId2resInsId";

    @Override
    public TimeViewResp queryDomainData(DomainRequest domainRequest) throws ServiceException {
        // Logged before validation, so requests that are later rejected still show up in the log.
        LOGGER.warn("[CommonInfo]domainRequest is {}", JsonUtil.toJson(domainRequest));
        checkQryDomainReq(domainRequest);
        Map<String, String> nativeIdMap = qryNativeId2ResInsIdMap(domainRequest);
        LOGGER.warn("[CommonInfo]nativeIdMap is {}", JsonUtil.toJson(nativeIdMap));
        NBIHistoryDQRequest domainReq = DomainDataQryUtil.buildDomainReq(domainRequest, nativeIdMap);
        LOGGER.warn("[CommonInfo]domainReq is {}", JsonUtil.toJson(domainReq));
        NBIHistoryDQResponse rsp = DomainAlarmQryUtil.qryAlarm(domainRequest.getCtlId(), domainReq);
        LOGGER.info("[CommonInfo]rsp is {}", JsonUtil.toJson(rsp));
        return NBIDataConvertUtil.convertDomainRsp(rsp, domainRequest.getResTypeId());
    }

    /**
     * Each condition below describes an invalid request: an empty ctlId, resTypeId or period; a
     * start time that is not before the end time; or both column lists empty, where one non-empty
     * list is enough.
     */
    private void checkQryDomainReq(DomainRequest domainRequest) throws ServiceException {
        ExceptionUtil.checkCondition(
                StringUtils.isEmpty(domainRequest.getCtlId()) || StringUtils.isEmpty(domainRequest.getResTypeId()) || StringUtils.isEmpty(domainRequest.getPeriod()),
                String.format(Locale.ROOT, "checkQryDomainReq invalid empty param. %s", JsonUtil.toJson(domainRequest)));
        // Equal start and end times count as invalid too, so the query window must have positive
        // length.
        ExceptionUtil.checkCondition(domainRequest.getStartTime() >= domainRequest.getEndTime(),
                "start time bigger then end time");
        ExceptionUtil.checkCondition(
                CollectionUtils.isEmpty(domainRequest.getIndicatorCols()) && CollectionUtils.isEmpty(domainRequest.getInventoryCols()),
                "req no indicatorCols and inventoryCols");
    }

    private Map<String, String> qryNativeId2ResInsIdMap(DomainRequest domainRequest) throws ServiceException {
        Map<String, String> allNativeIdMap = new HashMap<>();
        CommonFilter commonFilter = domainRequest.getInventoryFilter();
        // Without a filter or its conditions, an empty map is returned and no lookup is made.
        if (commonFilter == null || CollectionUtils.isEmpty(commonFilter.getFilterCondition())) {
            return allNativeIdMap;
        }
        Map<String, List<String>> resourceMap = new HashMap<>();
        for (CommonCondition condition : commonFilter.getFilterCondition()) {
            String expression = condition.getExpression();
            int index = expression.indexOf(NATIVEID2RESINSID_FUNC);
            // The next index is found before the current call is parsed, so several calls in one
            // expression are each handled once. For example, "nativeId2resInsIdNE(a) or
            // nativeId2resInsIdPORT(b)" first gives type "NE" with ID "a", then type "PORT" with
            // ID "b".
            while (index >= 0) {
                expression = expression.substring(index + NATIVEID2RESINSID_FUNC.length());
                index = expression.indexOf(NATIVEID2RESINSID_FUNC);
                // The parenthesis searches start at the beginning of the remaining text, so they
                // find the pair directly after the current marker.
                String resTypeId = expression.substring(0, expression.indexOf(Symbol.LEFT_PARENTHESES.getCharValue()));
                String nativeId = expression.substring(expression.indexOf(
                        Symbol.LEFT_PARENTHESES.getCharValue()) + 1, expression.indexOf(
                        Symbol.RIGHT_PARENTHESES.getCharValue()));
                // Native IDs are grouped by resource type and de-duplicated within each type, so
                // every type is resolved once with a distinct ID list.
                List<String> nativeIdList = resourceMap.get(resTypeId);
                if (nativeIdList == null) {
                    nativeIdList = new ArrayList<>();
                }
                if (!nativeIdList.contains(nativeId)) {
                    nativeIdList.add(nativeId);
                }
                resourceMap.put(resTypeId, nativeIdList);
            }
        }
        if (CollectionUtils.isNotEmpty(resourceMap.keySet())) {
            // One lookup is made per resource type, and all results are merged into one map. If
            // two types return the same key, the type visited later overwrites the earlier entry,
            // and HashMap iteration order is unspecified.
            for (Map.Entry<String, List<String>> entryItem : resourceMap.entrySet()) {
                Map<String, String> nativeIdMap = DomainAlarmQryUtil.qryResInsIdByNativeId(domainRequest.getCtlId(),
                        entryItem.getKey(), entryItem.getValue());
                allNativeIdMap.putAll(nativeIdMap);
            }
        }
        return allNativeIdMap;
    }
}
