package com.misara.outside.idmapping;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.misara.outside.idgen.IdGeneratorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the id mapping service's native id query: the native id of a common UUID is the
 * external id that the id generator stand-in gave that UUID for; {"ids": [uuid, ...]} is answered
 * {"idMappings": [{"id": uuid, "nativeId": ...}]} for the UUIDs it knows. Its caller is 007_com's
 * check point lookup of the super controller performance queries (DataNBIService).
 */
@Component
@Path("/idmappingservice/v1/ids/actions")
public class IdMappingService {
    @Autowired
    private IdGeneratorService idGenerator;

    @POST
    @Path("/query-nativeids")
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryNativeIds(Map<String, List<String>> request) throws ServiceException {
        List<String> uuids = request == null || request.get("ids") == null ? Collections.emptyList() : request.get("ids");
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("uuids", uuids);
        List<Map<String, Object>> mappings = new ArrayList<>();
        for (Map<String, String> ids : (List<Map<String, String>>) idGenerator.query(query).get("ids")) {
            Map<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("id", ids.get("uuid"));
            mapping.put("nativeId", ids.get("exid"));
            mappings.add(mapping);
        }
        return Collections.singletonMap("idMappings", mappings);
    }
}
