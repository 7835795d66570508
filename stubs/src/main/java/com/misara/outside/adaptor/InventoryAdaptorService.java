package com.misara.outside.adaptor;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;

import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the inventory adaptor service, which syncs the data collected from the element
 * managers into the inventory: it has no element manager to read, so each sync task it is asked
 * for (by resource specification) is kept and done at once; keeps the times of the timer syncs.
 */
@Component
@Path("/misara/srv/inventory/adaptor")
public class InventoryAdaptorService {
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();

    private final List<Long> syncs = new CopyOnWriteArrayList<>();

    /** A sync task of a resource specification; answers its task id as text. */
    @GET
    @Path("/task/notify/{resSpecId}")
    public String notify(@PathParam("resSpecId") String resSpecId) {
        String taskId = UUID.randomUUID().toString();
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskID", taskId);
        task.put("resSpecId", resSpecId);
        task.put("finished", true);
        task.put("errorInfo", "");
        tasks.put(taskId, task);
        return taskId;
    }

    /** The state of a sync task: taskID, finished, errorInfo. */
    @GET
    @Path("/task/progress/{taskId}")
    public Map<String, Object> progress(@PathParam("taskId") String taskId) throws ServiceException {
        Map<String, Object> task = tasks.get(taskId);
        if (task == null) {
            throw new ServiceException("no task " + taskId, 404);
        }
        return task;
    }

    /** A request to sync all now. */
    @POST
    @Path("/timer/synch_all")
    public Map<String, Object> syncAll() {
        syncs.add(System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put("syncs", syncs.size());
        return answer;
    }
}
