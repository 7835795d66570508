package com.huawei.utraffic.mbbcbb.qryinv.v3.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the inventory library's relation query (the inventory service is a server of its
 * own): asks the inventory service over REST for the relations of the given name from the source
 * objects to objects of the destination type, one row per relation.
 */
public final class QryInvV3Service {
    private static final String URL = "/rest/inventory/v3/relations/query";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private QryInvV3Service() {
    }

    /**
     * Relations of srcIds (of type srcTypeName) named relationName to objects of type dstTypeValue;
     * dstIds, when not null, keeps only relations to those objects.
     */
    public static List<Map<String, Object>> queryRelation(String srcTypeName, List<String> srcIds,
        List<String> dstIds, String relationName, String dstTypeValue) throws ServiceException {
        if (srcIds == null || srcIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("srcType", srcTypeName);
        body.put("srcIds", srcIds);
        body.put("dstIds", dstIds);
        body.put("relation", relationName);
        body.put("dstType", dstTypeValue);
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(MAPPER.writeValueAsString(body));
            RestfulResponse response = RestfulFactory.getRestInstance().post(URL, parametes);
            if (response.getStatus() / 100 != 2) {
                throw new ServiceException("relation query failed, status " + response.getStatus());
            }
            return MAPPER.readValue(response.getResponseContent(), new TypeReference<List<Map<String, Object>>>() { });
        } catch (IOException e) {
            throw new ServiceException("relation query answer unreadable", e);
        }
    }
}
