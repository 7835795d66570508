/*
 * Fetches inventory attributes for a list of resource IDs of one resource type from a performance
 * inventory query service and returns them as a flat list of attribute maps.
 * queryPeLinkInfoFromAnlyAll hands the IDs to queryByResIds. queryByResIds splits them into pages,
 * builds an "in" filter on dsrcResID for each page and runs a query whose transport is
 * getQueryResponse. Per-page results are merged into one map. getQueryResponse posts the request
 * JSON, accepts only HTTP 200 or 202, and returns an empty response object on failure. The class
 * keeps no mutable state.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrafficCollectQuery {
    private static final Logger LOG = OssLogFactory.getLogger(TrafficCollectQuery.class);

    /**
     * Attribute name used by the per-page filter; each page's IDs are matched against it with the
     * "in" operator.
     */
    private static final String DSRCRESID = "dsrcResID";

    /**
     * Status codes that getQueryResponse treats as success; any other status is turned into a
     * ServiceException.
     */
    private static final int TWO_HUNDRED = 200;

    private static final int TWO_HUNDRED_TWO = 202;

    /**
     * Maximum IDs per remote query; for example, 450 IDs give pages of 200, 200 and 50, so three
     * calls.
     */
    private static final int PAGESIZE = 200;

    private static final TrafficCollectQuery INSTANCE = new TrafficCollectQuery();

    private TrafficCollectQuery() {
    }
    public TrafficCollectQuery getInstance() {
        return INSTANCE;
    }

    /**
     * 对外提供方法，查询所有指定资源的库存属性
     */
    public static List<Map<String, Object>> queryPeLinkInfoFromAnlyAll(List<String> filterPropertyList,
            List<String> inventoryFields, String resSpecType) {
        LOG.warn("queryPeLinkInfoFromAnlyAll start query Anly resType = {} ", resSpecType);
        LOG.warn("queryInfoFromAnlyPeLink filter : {}", filterPropertyList);
        LOG.warn("queryInfoFromAnlyPeLink propertyList : {}", inventoryFields);

        // Only non-null value maps are copied, and their order follows HashMap iteration rather
        // than the input ID order.
        List<Map<String, Object>> outPropertyList = Lists.newArrayList();
        LOG.warn("begin query event ");
        Map<String, Map<String, Object>> resultDatas = queryByResIds(resSpecType,
                filterPropertyList, inventoryFields);
        LOG.warn("queryInfoFromAnlyPeLink result : {}", resultDatas);

        if (resultDatas == null) {
            return outPropertyList;
        }

        for (Map.Entry<String, Map<String, Object>> entry : resultDatas.entrySet()) {
            if (entry.getValue() != null) {
                outPropertyList.add(entry.getValue());
            }
        }

        return outPropertyList;
    }

    private static Map<String, Map<String, Object>> queryByResIds(String resType,
            List<String> resIdList, List<String> inventoryFields) {
        LOG.warn("begin query inventory restype:{} , resIdList : {} , inventoryFields : {}",
                resType, resIdList, inventoryFields);
        Map<String, Map<String, Object>> result = new HashMap<>();

        // Any empty argument returns an empty map without a remote call; a null argument would
        // throw NullPointerException here.
        if (resIdList.isEmpty() || resType.isEmpty() || inventoryFields.isEmpty()) {
            LOG.warn("query inventory failed!");
            return result;
        }

        // Lists.partition returns consecutive views of resIdList, with only the last page possibly
        // shorter.
        List<List<String>> pageList = Lists.partition(resIdList, PAGESIZE);
        for (List<String> page : pageList) {
            try {
                PerfInvQueryService service = new PerfInvQueryService();
                PerfInvFilterBody body = new PerfInvFilterBody("001_filter", DSRCRESID, "in",
                        page);
                // The select clause is the requested fields joined by commas, and getQueryResponse
                // is passed as the function that performs the HTTP call.
                PerfInvQueryResponse response = service.from(resType).select(
                        String.join(",", inventoryFields)).where(body).queryInventory(
                        TrafficCollectQuery::getQueryResponse);
                Map<String, Map<String, Object>> pageData = response.getInvdata();
                if (pageData != null) {
                    // Pages are merged by key, so a later page's entry replaces an earlier one
                    // with the same key.
                    result.putAll(pageData);
                }
            } catch (ServiceException e) {
                LOG.warn("query inventory failed ! , error={}", e.getMessage());
                // A failure on one page stops the loop and returns what earlier pages collected,
                // skipping the remaining pages.
                return result;
            }
        }

        LOG.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    /**
     * Sends one built query request and parses the JSON reply into PerfInvQueryResponse. It never
     * propagates ServiceException: a null reply, a rejected status or a thrown ServiceException
     * leaves the empty object created on the first line as the result.
     */
    private static PerfInvQueryResponse getQueryResponse(PerfInvQueryReqBody body) {
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.setRawData(JsonUtil.toJson(body.getRequest()));
            RestfulOptions options = new RestfulOptions();
            options.setRestTimeout(1800000);
            // Lifts the body size limit to the largest int, so large inventory pages are not cut
            // off by size.
            options.setBodySize(Integer.MAX_VALUE);
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                    body.getUrl(), restfulParametes, options);
            if (null == response) {
                throw new ServiceException("response is null.");
            }

            if (TWO_HUNDRED != response.getStatus() && TWO_HUNDRED_TWO != response.getStatus()) {
                ServiceException serviceException = new ServiceException(
                        "response not 200 or 202");
                // The real status is attached before throwing, but the catch below only logs the
                // message.
                serviceException.setHttpCode(response.getStatus());
                throw serviceException;
            }
            perfInvQueryResponse = (PerfInvQueryResponse) JSONParser.parseObjectClass(
                    response.getResponseContent(), PerfInvQueryResponse.class);
        } catch (ServiceException e) {
            LOG.warn("getQueryResponse ! , error={}", e.getMessage());
        }
        return perfInvQueryResponse;
    }
}
