/*
 * Polls the status of cached performance test instances on the async polling executor. queryStart
 * takes the instance map from PerfInstanceService, and filterInvalidInstance queries each entry.
 * Entries that have finished, or are still unfinished more than an hour after creation, are
 * removed both from the service cache and from the local map. The entries left are written back
 * with putInstanceCache. A volatile taskState skips a run while the previous one is still going.
 */
package com.misara.srv.ipleasedline.testcase.deploy.polling.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.InstanceCache;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf.PerformanceQueryStateService;
import com.misara.srv.ipleasedline.testcase.setting.TaskState;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class PerformanceQueryStateServiceImpl implements PerformanceQueryStateService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerformanceQueryStateServiceImpl.class);

    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static final long MAX_EXPIRE_TIME = 1000 * 60 * 60;

    private static final long TEN = 10;

    @Autowired
    private PerfInstanceService perfInstanceService;

    private volatile TaskState taskState;

    /**
     * Also the reference time for expiry, so an instance's age is measured from the start of the
     * run, not from its own query.
     */
    private long startTime;

    public PerformanceQueryStateServiceImpl() {
        taskState = TaskState.TASK_INIT_STATE;
        startTime = System.currentTimeMillis();
    }


    @Override
    @Async(value = "pollingTestCaseExecutor")
    public void queryStart() {
        if (taskState == TaskState.TASK_RUNNING_STATE) {
            long useTime = System.currentTimeMillis() - startTime;
            LOGGER.info("============ Performance Query Task already start, unfinished {} ms ============", useTime);
            return;
        }
        startTime = System.currentTimeMillis();
        LOGGER.info("============ Performance Query Task begin start, watting a minite {} ============", startTime);
        taskState = TaskState.TASK_RUNNING_STATE;
        try {
            Map<String, InstanceCache> data = perfInstanceService.getInstanceCache();
            if (MapUtils.isEmpty(data)) {
                LOGGER.info("queue is empty.");
                // Reset here as well; the finally block below also resets it on this early
                // return.
                taskState = TaskState.TASK_INIT_STATE;
                return;
            }
            LOGGER.warn("queue data is {}", JsonUtil.toJson(data));
            // Removes entries from data in place through its iterator, so data afterwards holds
            // only the instances still pending.
            filterInvalidInstance(data);
            // Write the remaining instances back to the cache
            if (MapUtils.isNotEmpty(data)) {
                perfInstanceService.putInstanceCache(data);
            }
        } finally {
            // This is in a finally block, so an unchecked exception above cannot leave the task
            // marked as running.
            taskState = TaskState.TASK_INIT_STATE;
        }
        // This is after the finally block, so a run ended by an unchecked exception logs no cost.
        double timeCost = (System.currentTimeMillis() - startTime) / 1000.0;
        if (timeCost > 10) {
            LOGGER.warn("============ Performance Query Task  finish, cost {}s  ============", timeCost);
        }

    }


    private void filterInvalidInstance(Map<String, InstanceCache> data) {
        try {
            Iterator<Map.Entry<String, InstanceCache>> it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, InstanceCache> entry = it.next();
                // Converts the cached value into an InstanceCache through a JSON round trip before
                // the query and the createTime check.
                InstanceCache instanceCache = JsonUtil.fromJson(JsonUtil.toJson(entry.getValue()),
                        InstanceCache.class);
                // 调用SC查询性能测试实例任务是否完成
                SuperControllerInstanceResponse superControllerInstanceResponse =
                        perfInstanceService.queryPerformanceInstanceStatus(entry.getKey(), instanceCache);
                // With a null response the entry is neither finished nor checked for expiry, so it
                // stays cached for the next run whatever its age.
                if (superControllerInstanceResponse != null) {
                    boolean isFinished = superControllerInstanceResponse.getFinished();
                    if (isFinished) {
                        // 已完成，则清除缓存
                        LOGGER.warn("perf instance task is finished");
                        perfInstanceService.deleteInstanceCache(entry.getKey());
                        it.remove();
                        continue;
                    }
                    // 未完成则判断是否已过期,超过1小时记录超时,清除缓存
                    long existedTime = startTime - instanceCache.getCreateTime();
                    if (existedTime > MAX_EXPIRE_TIME) {
                        LOGGER.error("performance status query task is expired, cost time is {}", existedTime);
                        perfInstanceService.deleteInstanceCache(entry.getKey());
                        it.remove();
                    }
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("updateNEOrTPMonitorStatus fail, request ServiceException", e);
        }
    }
}
