package com.misara.mbbcbb.task.asynctask.model;

/*
 * Stand-in for the outside base class of the data an asynchronous task runs on: it carries the id
 * that createTask gives the task.
 */
public abstract class TaskData {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
