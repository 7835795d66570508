package com.misara.outside.netdata;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Plain stand-in for the transport controller's client service data (/netdata/clientsrvs, a
 * controller that commands devices, not rebuilt): it measures no latency itself; the client
 * services put to it as a list of {"uuid":..,"srv_name":..,"latency":..} are kept (by uuid) and
 * answered by service_client_detail.json as {"srv_list":[..]}, whole, in one answer.
 */
@Component
@Path("/netdata/clientsrvs/1.14")
public class ClientServiceDetailResource {
    private final Map<String, Map<String, Object>> services = new ConcurrentHashMap<>();

    @PUT
    @Path("/service_client_detail.json")
    public Map<String, Object> putServices(List<Map<String, Object>> received) {
        for (Map<String, Object> service : received) {
            services.put(String.valueOf(service.get("uuid")), service);
        }
        return getServices();
    }

    @GET
    @Path("/service_client_detail.json")
    public Map<String, Object> getServices() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("srv_list", new ArrayList<>(services.values()));
        return answer;
    }
}
