package com.misara.mbbcbb.task.asynctask.model;

/*
 * Stand-in for the outside base class of the data an asynchronous task runs on: it carries the id
 * that createTask gives the task.
 */
public abstract class TaskData {
    private String taskId;

    /** Seconds the task's result stays in the cache. */
    private int cacheTime = 3600;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }
}
