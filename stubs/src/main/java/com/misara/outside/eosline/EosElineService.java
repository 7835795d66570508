package com.misara.outside.eosline;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the EoS E-Line service of the transport controller (a server that commands
 * devices, not rebuilt): it has no device to measure, so the EoS delay query finds no records; the
 * MEPs asked for a line are kept (a UUID and the FDNs of its two ends) and the same ones answered
 * again for the same line.
 */
@Component
@Path("/private-api/tc-eos-eline-service/v1")
public class EosElineService {
    private final Map<String, Map<String, Object>> meps = new ConcurrentHashMap<>();

    @GET
    @Path("/eos-filter")
    public Map<String, Object> delays(@QueryParam("ctrlOwner") String ctrlOwner) {
        return Collections.singletonMap("results", new ArrayList<>());
    }

    /** The MEPs of a line (uuid): {"errors": [], "results": [{uuid, eosMepId: [{strFDN}, {strFDN}]}]}. */
    @POST
    @Path("/mep")
    public Map<String, Object> createMep(@QueryParam("uuid") String line) throws ServiceException {
        if (line == null || line.isEmpty()) {
            throw new ServiceException("uuid is needed", 400);
        }
        Map<String, Object> mep = meps.computeIfAbsent(line, key -> {
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("uuid", UUID.randomUUID().toString());
            List<Map<String, String>> ends = new ArrayList<>();
            for (String end : Arrays.asList("A", "Z")) {
                ends.add(Collections.singletonMap("strFDN", "ELINE=" + key + ",MEP=" + end));
            }
            created.put("eosMepId", ends);
            return created;
        });
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errors", new ArrayList<>());
        answer.put("results", Collections.singletonList(mep));
        return answer;
    }
}
