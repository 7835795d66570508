/*
 * Carries the state of one task: its ID, whether it has finished, and any error text.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.json;

public class TaskResp {
    private String taskID;
    /**
     * Defaults to false, so a response that is never given a value reads as unfinished.
     */
    private boolean finished;
    private String errorInfo;

    public String getTaskID() {
        return taskID;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
