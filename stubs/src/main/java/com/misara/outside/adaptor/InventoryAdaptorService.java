package com.misara.outside.adaptor;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.host.Settings;
import com.misara.outside.inventory.InventoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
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
 * A sync task of a resource specification brings the raw data of its auto monitoring,
 * tbl_automonitoring_<id> of the db.* database, to the inventory: each resource of the inventory
 * that has a row there is monitored (ismonitored 1) when its instance was created (operation type
 * 0), not monitored (0) when it was deleted.
 */
@Component
@Path("/misara/srv/inventory/adaptor")
public class InventoryAdaptorService {
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();

    private final List<Long> syncs = new CopyOnWriteArrayList<>();

    @Autowired
    private InventoryService inventory;

    /** A sync task of a resource specification; answers its task id as text. */
    @GET
    @Path("/task/notify/{resSpecId}")
    public String notify(@PathParam("resSpecId") String resSpecId) {
        String taskId = UUID.randomUUID().toString();
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskID", taskId);
        task.put("resSpecId", resSpecId);
        task.put("finished", true);
        task.put("errorInfo", resSpecId.matches("\\d+") ? syncRawData(resSpecId) : "no resource specification");
        tasks.put(taskId, task);
        return taskId;
    }

    /** Sets the monitoring state of the resources of the raw data table; answers the error, or "". */
    private String syncRawData(String resSpecId) {
        try (Connection connection = DriverManager.getConnection(Settings.get("db.url",
            "jdbc:mariadb://127.0.0.1:3306/misara"), Settings.get("db.user", "misara"), Settings.get("db.password", ""));
            Statement statement = connection.createStatement();
            ResultSet rows = statement.executeQuery("SELECT res_ins_id, operation_type FROM tbl_automonitoring_"
                + resSpecId)) {
            while (rows.next()) {
                String id = rows.getString(1);
                if (inventory.property(resSpecId, id, "uuid") != null) {
                    inventory.save(resSpecId, id, Collections.singletonMap("ismonitored", rows.getInt(2) == 0 ? "1" : "0"),
                        null, false);
                }
            }
            return "";
        } catch (SQLException e) {
            return e.getMessage();
        }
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
