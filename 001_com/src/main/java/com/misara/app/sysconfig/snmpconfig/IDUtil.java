/*
 * Turns external identifiers, in this code IP address strings from SNMPConfigService, into
 * generated UUIDs and long IDs through one REST call to the ID generation service. Each external
 * ID is sent as URL-safe Base64 of its UTF-8 bytes and decoded again from the reply, so callers
 * get their own strings back. A failed call is logged and gives an empty list, not an exception.
 */
package com.misara.app.sysconfig.snmpconfig;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;

/**
 * Obtains UUID and LONG ID from the ID generation service
 *
 */
public final class IDUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(IDUtil.class);

    private IDUtil() {}

    /**
     * get UUID and LONG ID by external ID
     *
     * @param extIdList external IDs
     * @return maps holding exid, uuid and longid
     */
    public static List<Map<String, String>> getResIdByExtIds(List<String> extIdList) {
        // Filled only from the service reply, so its size can differ from extIdList; callers treat
        // an empty list as failure.
        List<Map<String, String>> idMapList = new ArrayList<Map<String, String>>();
        if (CollectionUtils.isEmpty(extIdList)) {
            LOGGER.warn("exIdList is empty!");
            return idMapList;
        }
        // The request body is {exids: [{exid: ...}, ...]}, with one entry per input in input
        // order.
        List<Map<String, String>> reqExIdMapList = new ArrayList<>();
        for (String extId : extIdList) {
            // A null element in extIdList throws NullPointerException here, outside the try block.
            String parsedExtId = Base64.encodeBase64URLSafeString(extId.getBytes(StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            map.put(SNMPConfigConst.EXID, parsedExtId);
            reqExIdMapList.add(map);
        }
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        Map<String, List<Map<String, String>>> reqMap = new HashMap<>();
        reqMap.put(SNMPConfigConst.EXIDS, reqExIdMapList);
        try {
            restParametes.setRawData(new ObjectMapper().writeValueAsString(reqMap));
            RestfulResponse rsp = (new RestAdapter(RestfulBackendProxy.getRestful())).post(
                "/rest/utrafficinvidgenservice/v3/ids", restParametes);
            List<Map<String, String>> resIdMapList = new ArrayList<>();
            // A null response or any status other than 200 leaves resIdMapList empty, so the
            // method returns an empty list.
            if (rsp != null && rsp.getStatus() == 200) {
                Map<String, List<Map<String, String>>> resultMap = JsonUtil.fromJson(rsp.getResponseContent(),
                    new MapListReference());
                if (resultMap != null && resultMap.containsKey(SNMPConfigConst.IDS)) {
                    resIdMapList = resultMap.get(SNMPConfigConst.IDS);
                }
            }
            // Each reply entry is rebuilt with its exid decoded back to the original string; uuid
            // and longid are kept as returned.
            for (Map<String, String> map : resIdMapList) {
                Map<String, String> idMap = new HashMap<>();
                idMap.put(SNMPConfigConst.EXID,
                    new String(Base64.decodeBase64(map.get(SNMPConfigConst.EXID)), StandardCharsets.UTF_8));
                idMap.put(SNMPConfigConst.UUID, map.get(SNMPConfigConst.UUID));
                idMap.put(SNMPConfigConst.LONG_ID, map.get(SNMPConfigConst.LONG_ID));
                idMapList.add(idMap);
            }
        } catch (JsonProcessingException | ServiceException e) {
            LOGGER.error("generate id from idGen failed :", e);
        }
        return idMapList;
    }

    /**
     * Carries the full generic type of the reply, so the JSON is read as a map of lists of string
     * maps and not as raw collections.
     */
    static class MapListReference extends TypeReference<Map<String, List<Map<String, String>>>> {
    }

}
