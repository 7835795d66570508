/*
 * Mutable task record holding its id, resource type, start time and whether the work and its
 * progress sending have finished.
 */
package com.misara.srv.invcollector.setting;

import lombok.Data;

@Data
public class TaskInfo {
    private String taskId;
    private String resType;
    private long beginTime;
    /**
     * Both flags are volatile so a change made on one thread is visible to the scheduled poller
     * thread.
     */
    private volatile boolean isFinished;
    private volatile boolean isSendFinished;

    public TaskInfo(String taskId, String resType) {
        this.taskId = taskId;
        this.resType = resType;
        isFinished = false;
        isSendFinished = false;
        beginTime = System.currentTimeMillis();
    }
}
