package com.misara.outside.txl0l1;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the transport management domain's service MEP creation (/rest/txl0l1/v1/service/mep/create),
 * which 004_com's OTN auto monitoring asks for the two ETH MEPs of a leased line service before it
 * creates the monitoring instance. No device is configured from here: the service of the given uuid
 * is answered with result 0 and its two MEP ids, named after the service's source and sink ends.
 */
@Component
@Path("/txl0l1/v1/service/mep/create")
public class MepService {
    @POST
    public Map<String, Object> create(@QueryParam("uuid") String uuid) {
        Map<String, Object> mep = new LinkedHashMap<>();
        mep.put("uuid", uuid);
        mep.put("ethmepId", Arrays.asList(uuid + "/mep/source", uuid + "/mep/sink"));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("result", uuid == null || uuid.isEmpty() ? 1 : 0);
        response.put("message", uuid == null || uuid.isEmpty() ? "no service uuid" : "");
        response.put("data", uuid == null || uuid.isEmpty() ? Collections.emptyList() : Collections.singletonList(mep));
        return response;
    }
}
