package com.misara.outside.txl0l1;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the transport controller's service SLA service (it is not part of this program):
 * keeps the number of routes (hops) of each leased line, put as a list of
 * {"leasedlineId":..,"num":..} to /routenumber, and answers the route numbers of the lines asked
 * for ({"uuidLayerList":[..]}) as {"lineRouteMapping":[..]}, leaving out lines it does not know.
 */
@Component
@Path("/svc/txl0l1/v1/servicesla")
public class ServiceSlaResource {
    private final Map<String, String> routeNumbers = new ConcurrentHashMap<>();

    @PUT
    @Path("/routenumber")
    public Map<String, Object> putRouteNumbers(List<Map<String, Object>> mappings) {
        for (Map<String, Object> mapping : mappings) {
            routeNumbers.put(String.valueOf(mapping.get("leasedlineId")), String.valueOf(mapping.get("num")));
        }
        return answer(new ArrayList<>(routeNumbers.keySet()));
    }

    @POST
    @Path("/routenumber")
    public Map<String, Object> getRouteNumbers(@QueryParam("servicetype") String serviceType,
        Map<String, List<String>> uuids) {
        List<String> asked = uuids.get("uuidLayerList");
        return answer(asked == null ? new ArrayList<>() : asked);
    }

    private Map<String, Object> answer(List<String> lines) {
        List<Map<String, String>> mappings = new ArrayList<>();
        for (String line : lines) {
            if (routeNumbers.containsKey(line)) {
                Map<String, String> mapping = new HashMap<>();
                mapping.put("leasedlineId", line);
                mapping.put("num", routeNumbers.get(line));
                mappings.add(mapping);
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("lineRouteMapping", mappings);
        return answer;
    }
}
