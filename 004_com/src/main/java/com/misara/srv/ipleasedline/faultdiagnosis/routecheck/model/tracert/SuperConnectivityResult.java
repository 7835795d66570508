/*
 * Collects the sub-tasks of a connectivity check, grouped first by route type and then by a string
 * key, together with an overall state that starts as RUNNING; batches are added through addTasks
 * and everything else goes through the Lombok-generated accessors.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.apache.commons.collections4.MapUtils;

/**
 * 超级连通性检测的结果集，按路由类型分组保存子任务
 * */
@Data
public class SuperConnectivityResult {
    private NoResultPollTaskService.TaskState state = NoResultPollTaskService.TaskState.RUNNING;
    /**
     * Initial capacity matches the number of route types, since there is at most one entry per
     * type.
     */
    private Map<TopoRoute.RouteType, Map<String, List<SuperConnectivitySubTaskData>>> taskResults =  new ConcurrentHashMap<>(TopoRoute.RouteType.values().length);

    public void addTasks(TopoRoute.RouteType routeType, Map<String, List<SuperConnectivitySubTaskData>> pingTasks) {
        if (MapUtils.isNotEmpty(pingTasks)) {
            // The inner map is created on the first batch for a route type; putAll then overwrites
            // any list already stored under the same key instead of merging, and a null or empty
            // batch leaves everything unchanged.
            if (!taskResults.containsKey(routeType)) {
                taskResults.put(routeType, new ConcurrentHashMap<>());
            }
            taskResults.get(routeType).putAll(pingTasks);
        }
    }
}
