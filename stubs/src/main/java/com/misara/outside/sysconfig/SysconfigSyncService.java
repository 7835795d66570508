package com.misara.outside.sysconfig;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sync requests of the system configuration service (network matrix inventory,
 * topology inventory, ring discovery), which command the collection from the network: it keeps
 * the time of each request by kind and answers that it was taken (ring discovery: result 1).
 * Its EMS paths are not here: 001_com serves them.
 */
@Component
@Path("/")
public class SysconfigSyncService {
    private final Map<String, List<Long>> requests = new ConcurrentHashMap<>();

    @POST
    @Path("/misaRa/svc-sysconfig/v1/inventory/synch_all")
    public Map<String, Object> syncInventory() {
        return request("inventory", 0);
    }

    @POST
    @Path("/misara/svc-sysconfig/v1/topoinv/syncall")
    public Map<String, Object> syncTopoInventory() {
        return request("topoinv", 0);
    }

    @GET
    @Path("/misaRa/svc-sysconfig/v1/ring/discoverallring")
    public Map<String, Object> discoverRings() {
        return request("ring", 1);
    }

    private Map<String, Object> request(String kind, int result) {
        List<Long> times = requests.computeIfAbsent(kind, key -> new CopyOnWriteArrayList<>());
        times.add(System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("requests", times.size());
        return answer;
    }
}
