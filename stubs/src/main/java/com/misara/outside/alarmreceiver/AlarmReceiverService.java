package com.misara.outside.alarmreceiver;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the alarm receiver service: keeps in memory the alarms transferred to it (one or a
 * list: indicator, resId, uuid, level, eventTime, ...) and answers the alarm statistics from them,
 * one entry per indicator and resource with the number of alarms and the latest event time per
 * level; keeps the times of the requests to import resource data.
 */
@Component
@Path("/misara/svc-alarm/v1")
public class AlarmReceiverService {
    private final List<Map<String, Object>> alarms = new CopyOnWriteArrayList<>();

    private final List<Long> imports = new CopyOnWriteArrayList<>();

    @POST
    @Path("/receiver/portlinkagg/transferAlarm")
    public Map<String, Object> transfer(Object body) throws ServiceException {
        List<Map<String, Object>> received = new ArrayList<>();
        if (body instanceof Map) {
            received.add((Map<String, Object>) body);
        } else if (body instanceof List) {
            for (Object item : (List<?>) body) {
                if (item instanceof Map) {
                    received.add((Map<String, Object>) item);
                }
            }
        } else {
            throw new ServiceException("no alarm", 400);
        }
        alarms.addAll(received);
        return result("count", received.size());
    }

    /** [{alarmType: indicator, deviceId: resource, staticsMap: {level: {count, latest}}}]. */
    @GET
    @Path("/alarm/topoalarm")
    public List<Map<String, Object>> statistics() {
        Map<String, Map<String, Object>> byResource = new LinkedHashMap<>();
        for (Map<String, Object> alarm : alarms) {
            String type = Objects.toString(alarm.get("indicator"), "");
            String device = Objects.toString(alarm.get("resId") != null ? alarm.get("resId") : alarm.get("uuid"), "");
            Map<String, Object> entry = byResource.computeIfAbsent(type + "\u0000" + device, key -> {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("alarmType", type);
                item.put("deviceId", device);
                item.put("staticsMap", new HashMap<String, Map<String, Long>>());
                return item;
            });
            Map<String, Long> level = ((Map<String, Map<String, Long>>) entry.get("staticsMap"))
                .computeIfAbsent(Objects.toString(alarm.get("level"), ""), key -> new HashMap<>());
            level.merge("count", 1L, Long::sum);
            long time = alarm.get("eventTime") instanceof Number ? ((Number) alarm.get("eventTime")).longValue() : 0;
            level.merge("latest", time, Math::max);
        }
        return new ArrayList<>(byResource.values());
    }

    /** A request to import the resource data files now. */
    @POST
    @Path("/receiver/rmdata/importDataFromCSV")
    public Map<String, Object> importData() {
        imports.add(System.currentTimeMillis());
        return result("imports", imports.size());
    }

    private static Map<String, Object> result(String key, int value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put(key, value);
        return answer;
    }
}
