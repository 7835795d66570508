package com.misara.outside.ies;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's system access points (not part of this program): keeps the common
 * parameters of each controller and protocol put to /commparam (e.g. for FTP {"ftpIp":..,
 * "userName":..,"password":..,"uploadDirectory":..}, the file server of the controller's
 * performance text files) and answers them as {"data":{"paramInfo":"<the JSON text>"}}, with no
 * paramInfo for a controller and protocol that has none.
 */
@Component
@Path("/ies/systemaccesspoint/v1/commparam")
public class SystemAccessPointResource {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, String> params = new ConcurrentHashMap<>();

    @PUT
    public Map<String, Object> putParam(@QueryParam("systemId") String systemId, @QueryParam("protocol") String protocol,
        Map<String, Object> param) throws JsonProcessingException {
        params.put(systemId + '/' + protocol, MAPPER.writeValueAsString(param));
        return getParam(systemId, protocol);
    }

    @GET
    public Map<String, Object> getParam(@QueryParam("systemId") String systemId, @QueryParam("protocol") String protocol) {
        Map<String, Object> param = new HashMap<>();
        param.put("paramInfo", params.get(systemId + '/' + protocol));
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", param);
        return answer;
    }
}
