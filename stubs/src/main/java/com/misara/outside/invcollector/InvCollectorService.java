package com.misara.outside.invcollector;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.misara.outside.inventory.InventoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the traffic inventory collector service: hands the inventory data sent to it
 * ("action" add, update or delete, "resType", "datas") to the inventory (InventoryService), each
 * record under its res_ins_id, resId or uuid, else to the resources of its common UUID; keeps the
 * times of the sync requests and the last progress reported for each sync task.
 */
@Component
@Path("/trafficinvcollectorservice/v1")
public class InvCollectorService {
    private static final String[] ID_KEYS = {"res_ins_id", "resInsID", "resId", "uuid"};

    private final List<Long> syncs = new CopyOnWriteArrayList<>();

    private final Map<String, Map<String, Object>> progress = new ConcurrentHashMap<>();

    @Autowired
    private InventoryService inventory;

    @POST
    @Path("/inv/data")
    public Map<String, Object> data(Map<String, Object> request) throws ServiceException {
        if (request == null || request.get("resType") == null || !(request.get("datas") instanceof List)) {
            throw new ServiceException("resType and datas are needed", 400);
        }
        boolean delete = "delete".equalsIgnoreCase(String.valueOf(request.get("action")));
        int count = 0;
        for (Object item : (List<?>) request.get("datas")) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> data = (Map<?, ?>) item;
            for (String id : ids(data)) {
                inventory.save(String.valueOf(request.get("resType")), id, data, null, delete);
                count++;
            }
        }
        return result("count", count);
    }

    /** The record's own id, else the ids of the kept resources of its common UUID. */
    private List<String> ids(Map<?, ?> data) {
        for (String key : ID_KEYS) {
            if (data.get(key) != null) {
                return Collections.singletonList(String.valueOf(data.get(key)));
            }
        }
        Object commonUuid = data.get("commonuuid") != null ? data.get("commonuuid") : data.get("commonUuid");
        return commonUuid == null ? Collections.emptyList()
            : inventory.idsWith(String.valueOf(commonUuid), "commonuuid", "commonUuid");
    }

    /** A request to collect the inventory now. */
    @POST
    @Path("/collectors/crontimer")
    public Map<String, Object> sync() {
        syncs.add(System.currentTimeMillis());
        return result("syncs", syncs.size());
    }

    /** The progress of a sync task: taskUUID, progress, errcode. */
    @POST
    @Path("/collectors/action/sync/progress")
    public Map<String, Object> progress(Map<String, Object> report) throws ServiceException {
        if (report == null || report.get("taskUUID") == null) {
            throw new ServiceException("taskUUID is needed", 400);
        }
        progress.put(String.valueOf(report.get("taskUUID")), report);
        return result("tasks", progress.size());
    }

    private static Map<String, Object> result(String key, int value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put(key, value);
        return answer;
    }
}
