/*
 * Holds at most one inventory task per SyncResType in one shared enum instance backed by a
 * ConcurrentHashMap. Callers add a task, update its flags by type and id, and the scheduled poller
 * lists tasks whose progress is not fully sent. Finished tasks are purged lazily, only when
 * isTaskExists runs, which addInvTask calls first.
 */
package com.misara.srv.invcollector.task;

import com.misara.srv.invcollector.setting.SyncResType;
import com.misara.srv.invcollector.setting.TaskInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum AdapterInvColTaskManager {
    INSTANCE;
    private static final Logger LOGGER = LoggerFactory.getLogger(AdapterInvColTaskManager.class);
    private final Map<SyncResType, TaskInfo> tasksMap = new ConcurrentHashMap<>();

    /**
     * Returns false without replacing when a task for this type is still held after purging
     * finished ones.
     */
    public boolean addInvTask(SyncResType syncResType, String resType, String taskUUID) {
        if (isTaskExists(syncResType)) {
            return false;
        }
        TaskInfo taskInfo = new TaskInfo(taskUUID, resType);
        tasksMap.put(syncResType, taskInfo);
        return true;
    }

    /**
     * Returns a new list; tasks with isFinished true but isSendFinished false are still included.
     */
    public List<TaskInfo> getUnSendfinishedInvTasks() {
        return tasksMap.values().stream()
                .filter(taskInfo -> !taskInfo.isSendFinished())
                .collect(Collectors.toList());
    }

    /**
     * Unknown types are ignored silently, and a mismatched id only logs, so a stale task UUID
     * cannot overwrite the current task's flags.
     */
    public void updateInvTasksProgress(SyncResType syncResType, String taskUUID, boolean isFinished, boolean isSendFinished) {
        if (tasksMap.containsKey(syncResType)) {
            TaskInfo taskInfo = tasksMap.get(syncResType);
            if (taskInfo.getTaskId().equals(taskUUID)) {
                taskInfo.setFinished(isFinished);
                taskInfo.setSendFinished(isSendFinished);
            } else {
                LOGGER.warn("[Warn]:update task failed. restype :{} , taskinfo id : {}, out taskid:{}.",
                        syncResType.toString(), taskInfo.getTaskId(), taskUUID);
            }
        }
    }

    public boolean isTaskExists(SyncResType syncResType) {
        removeFinished();
        return tasksMap.containsKey(syncResType);
    }

    /**
     * Does not purge, so finished entries still count as present here.
     */
    public boolean isEmpty() {
        return tasksMap.isEmpty();
    }

    private void removeFinished() {
        Iterator<Map.Entry<SyncResType, TaskInfo>> iterator = tasksMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SyncResType, TaskInfo> entry = iterator.next();
            // An entry is removed only when both flags are true; finished true with sendFinished
            // false keeps it.
            if (entry.getValue().isFinished() && entry.getValue().isSendFinished()) {
                LOGGER.warn("[Warn]:remove task from manager, taskid:{}, type:{}.",
                        entry.getValue().getTaskId(), entry.getValue().getResType());
                iterator.remove();
            }
        }
    }

    /**
     * Returns null when no task is held for the type; finished tasks are still returned until a
     * purge runs.
     */
    public TaskInfo getTaskInfo(SyncResType syncResType) {
        if (tasksMap.containsKey(syncResType)) {
            return tasksMap.get(syncResType);
        }
        return null;
    }
}
