package com.misara.mbbcbb.task.polltask.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/*
 * Stand-in for the outside poll-task helper: pollResult asks getTaskState again and again, with a
 * pause between the asks, until the task is no longer RUNNING or the number of asks is used up; an ask
 * that fails ends the poll as FAILED.
 */
public interface NoResultPollTaskService<T> {
    /** Asks made by pollResult(T) without a count. */
    int DEFAULT_RETRY_COUNT = 300;

    /** Pause between two asks of pollResult(T), in milliseconds. */
    long DEFAULT_INTERVAL = 1000L;

    TaskState getTaskState(T taskData) throws ServiceException;

    default TaskState pollResult(T taskData) {
        return pollResult(taskData, DEFAULT_RETRY_COUNT, DEFAULT_INTERVAL);
    }

    default TaskState pollResult(T taskData, int retryCount, long interval) {
        TaskState state = TaskState.RUNNING;
        for (int i = 0; i < retryCount; i++) {
            try {
                state = getTaskState(taskData);
            } catch (ServiceException e) {
                org.slf4j.LoggerFactory.getLogger(getClass()).error("poll task failed", e);
                return TaskState.FAILED;
            }
            if (state != TaskState.RUNNING) {
                return state;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return state;
            }
        }
        return state;
    }

    enum TaskState {
        RUNNING,
        FINISHED,
        FAILED
    }
}
