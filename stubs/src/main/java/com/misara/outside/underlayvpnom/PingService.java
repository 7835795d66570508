package com.misara.outside.underlayvpnom;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the underlay VPN O&M service's link probes (/rest/svc/underlayvpnom/v1/ping), which
 * 004_com's route check asks to ping between the ends of a connection. No probe can run from here:
 * a created task is given an id and its ping tasks are kept as sent (each with an id); asked for
 * its results, the task answers its ping tasks still DETECTING and no ping results, so the route
 * check waits and ends by its own time limit.
 */
@Component
@Path("/svc/underlayvpnom/v1/ping")
public class PingService {
    private final Map<String, List<Map<String, Object>>> tasks = new ConcurrentHashMap<>();

    @POST
    public Map<String, Object> create(@QueryParam("afType") String afType, List<Map<String, Object>> pingTasks) {
        String taskId = UUID.randomUUID().toString();
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> pingTask : pingTasks) {
            Map<String, Object> copy = new LinkedHashMap<>(pingTask);
            copy.putIfAbsent("uuid", UUID.randomUUID().toString());
            copy.put("detectRlt", "DETECTING");
            kept.add(copy);
        }
        tasks.put(taskId, kept);
        Map<String, Object> pingCmpVpn = new LinkedHashMap<>();
        pingCmpVpn.put("uuid", taskId);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("pingCmpVpn", pingCmpVpn);
        response.put("pingTaskList", kept);
        return response;
    }

    @POST
    @Path("/results")
    public List<Map<String, Object>> results(List<String> taskIds) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (String taskId : taskIds) {
            List<Map<String, Object>> kept = tasks.get(taskId);
            if (kept != null) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pingTaskList", kept);
                result.put("pingResultList", Collections.emptyList());
                results.add(result);
            }
        }
        return results;
    }
}
