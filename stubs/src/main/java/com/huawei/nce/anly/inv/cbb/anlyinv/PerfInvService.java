package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the performance inventory query client: asks the performance inventory service
 * (GET .../invdata/solutiontype/all/resspec/{resType}, through the program's REST client) for one
 * page of a resource type's records, filtered, with the chosen properties, sorted; the form without
 * a page reads every page.
 */
public final class PerfInvService {
    static final String QUERY_URL = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    private static final int ALL_PAGE_SIZE = 1000;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private PerfInvService() {
    }

    public static PerfInvDatas queryInventory(String resType, int pageSize, int pageNumber,
        Map<String, Object> filterMap, List<String> propertyList, List<String> orderByProps, String order)
        throws ServiceException {
        return queryInventory(resType, pageSize, pageNumber, filterMap, propertyList, orderByProps, order, null, null);
    }

    /**
     * One page; records of the data sources in notInDsrcList are left out, and when dsrcIdList is
     * given only its data sources are read.
     */
    public static PerfInvDatas queryInventory(String resType, int pageSize, int pageNumber,
        Map<String, Object> filterMap, List<String> propertyList, List<String> orderByProps, String order,
        List<String> notInDsrcList, List<String> dsrcIdList) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("sizePerPage", String.valueOf(pageSize));
        putJson(params, "filterMap", filterMap);
        putJson(params, "propertyList", propertyList);
        putJson(params, "orderByProps", orderByProps);
        putJson(params, "notInDsrcList", notInDsrcList);
        putJson(params, "dsrcIDList", dsrcIdList);
        if (order != null) {
            params.put("order", order);
        }
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(QUERY_URL + resType, params);
        if (response == null || response.getStatus() != 200) {
            ServiceException e = new ServiceException("inventory query of " + resType + " failed");
            if (response != null) {
                e.setHttpCode(response.getStatus());
            }
            throw e;
        }
        return parse(response.getResponseContent());
    }

    /** Every record of the resource type that matches the filter, read page by page. */
    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filterMap,
        List<String> propertyList, List<String> orderByProps, String order) throws ServiceException {
        PerfInvDatas all = new PerfInvDatas();
        for (int page = 1; ; page++) {
            PerfInvDatas one = queryInventory(resType, ALL_PAGE_SIZE, page, filterMap, propertyList, orderByProps,
                order);
            all.getDatas().putAll(one.getDatas());
            all.setTotalCount(one.getTotalCount());
            if (one.getDatas().isEmpty() || all.getDatas().size() >= one.getTotalCount()) {
                break;
            }
        }
        all.setBatchCount(all.getDatas().size());
        return all;
    }

    private static void putJson(RestfulParametes params, String key, Object value) throws ServiceException {
        if (value == null) {
            return;
        }
        try {
            params.put(key, MAPPER.writeValueAsString(value));
        } catch (JsonProcessingException e) {
            throw new ServiceException("cannot write " + key);
        }
    }

    /** Reads the service's answer: errorCode, errorMsg, currentBatchCount, totalRecords, data. */
    static PerfInvDatas parse(String content) throws ServiceException {
        JsonNode root;
        try {
            root = MAPPER.readTree(content);
        } catch (JsonProcessingException e) {
            throw new ServiceException("inventory answer is not JSON");
        }
        if (root == null || root.path("errorCode").asInt(0) != 0) {
            throw new ServiceException("inventory query error: " + (root == null ? "" : root.path("errorMsg").asText()));
        }
        PerfInvDatas datas = new PerfInvDatas();
        datas.setBatchCount(root.path("currentBatchCount").asInt());
        datas.setTotalCount(root.path("totalRecords").asInt());
        Map<String, Map<String, Object>> records = new LinkedHashMap<>();
        root.path("data").fields().forEachRemaining(entry -> records.put(entry.getKey(),
            MAPPER.convertValue(entry.getValue(), MAPPER.getTypeFactory().constructMapType(LinkedHashMap.class,
                String.class, Object.class))));
        datas.setDatas(records);
        return datas;
    }
}
