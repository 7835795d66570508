package com.misara.mbbcbb.qryinv.v1.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shared (v1) relation query: posts the source type and ids, destination ids and
 * type as JSON to the inventory relation service (setting inventory.relation.url, on the REST
 * host of the settings) and reads the relation rows ("src_uuid", "dst_uuid", "servicetype", ...).
 */
public final class QryInvV1Service {
    private QryInvV1Service() {
    }

    public static List<Map<String, Object>> queryGPRelation(String srcResType, List<String> srcIds,
        List<String> dstIds, String dstResType) throws ServiceException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("srcResType", srcResType);
        body.put("srcIds", srcIds);
        body.put("dstIds", dstIds);
        body.put("dstResType", dstResType);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(body));
        List<Map> rows = RestRspUtil.getContentList(SecurityRestfulProxy.post(
            Settings.get("inventory.relation.url", "/rest/perfinvolapanlyservice/v1/relation"), parametes), Map.class);
        List<Map<String, Object>> relations = new ArrayList<>();
        if (rows != null) {
            for (Map<?, ?> row : rows) {
                Map<String, Object> relation = new LinkedHashMap<>();
                row.forEach((key, value) -> relation.put(String.valueOf(key), value));
                relations.add(relation);
            }
        }
        return relations;
    }
}
