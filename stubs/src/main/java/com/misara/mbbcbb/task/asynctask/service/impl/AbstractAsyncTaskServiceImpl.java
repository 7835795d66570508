package com.misara.mbbcbb.task.asynctask.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.asynctask.model.TaskData;
import com.misara.mbbcbb.task.asynctask.utils.CacheUtil;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for the outside asynchronous task helper: createTask runs doTask on a worker thread and
 * returns the task id at once; the result is kept as JSON in the subclass's cache under its cache
 * key and the task id, and qryTaskResult hands it (or null while none is there) to buildRsp,
 * telling whether the task still runs.
 */
public abstract class AbstractAsyncTaskServiceImpl<T extends TaskData, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "async-task");
        thread.setDaemon(true);
        return thread;
    });

    private final Set<String> running = ConcurrentHashMap.newKeySet();

    public abstract R doTask(T taskData) throws ServiceException;

    public abstract R buildRsp(R tempResult, boolean isRunning);

    public abstract CacheUtil getCacheUtil();

    public abstract String getCacheKey();

    public abstract Class<R> getRspCls();

    public String createTask(T taskData) throws ServiceException {
        String taskId = UUID.randomUUID().toString();
        taskData.setTaskId(taskId);
        running.add(taskId);
        EXECUTOR.execute(() -> {
            try {
                R result = doTask(taskData);
                if (result != null) {
                    cacheTaskRsp(taskId, result, taskData.getCacheTime());
                }
            } catch (ServiceException | RuntimeException e) {
                org.slf4j.LoggerFactory.getLogger(getClass()).error("async task {} failed", taskId, e);
            } finally {
                running.remove(taskId);
            }
        });
        return taskId;
    }

    /**
     * Keeps the (partial or final) result of a task in the cache; the cache entry lives cacheTime
     * seconds from this write.
     */
    protected void cacheTaskRsp(String taskId, R result, int cacheTime) throws ServiceException {
        getCacheUtil().hSet(getCacheKey(), taskId, JsonUtil.toJson(result));
        getCacheUtil().expire(getCacheKey(), cacheTime);
    }

    public R qryTaskResult(String taskId) throws ServiceException {
        boolean isRunning = running.contains(taskId);
        R result = getCacheUtil().hgetClass(getCacheKey(), taskId, getRspCls());
        return buildRsp(result, isRunning);
    }
}
