/*
 * Registers file-aging tasks once the aging configuration can be read, and removes them when the
 * bean is destroyed. After the bean starts, a single-thread scheduled executor runs a job every 30
 * seconds, with the first run also at 30 seconds. The job reads the configs, drops any whose
 * directory under the var path cannot be found or created, and registers one aging task per
 * remaining config, recording each returned task id. The executor is shut down once registration
 * finishes or no valid config remains, so the job stops repeating. A RuntimeException leaves the
 * schedule running, so the next run retries. On destruction, every recorded task id is removed
 * from the aging service.
 */
package com.misara.srv.northbound.timer;

import com.huawei.cloudsop.analyzerleasedlineservice.model.AgingConfig;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.puer.framework.fileaging.IFileAging;
import com.puer.framework.fileaging.model.AgingPolicy;
import com.misara.srv.northbound.dao.FileAgingDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 初始化文件老化周期任务
 */
@Component
public class AgingTimerScheduler {
    private static final Logger LOGGER = LoggerFactory.getLogger(AgingTimerScheduler.class);

    /**
     * Seconds, used both as the initial delay and as the period of the retry schedule.
     */
    private static final int RETRY_INTERVAL = 30;

    /**
     * Filled on the executor thread by the startup job and read by stop().
     */
    private final List<String> taskList = new ArrayList<>();

    private final ScheduledExecutorService executorService =
            Executors.newSingleThreadScheduledExecutor();

    @Autowired
    private FileAgingDao fileAggingDao;

    @Autowired
    private IFileAging fileAging;

    /**
     * Counts executions of the startup job. It appears only in the retry log message.
     */
    private long count;

    /**
     * 程序启动监听方法
     */
    @PostConstruct
    public void start() {
        // Shutting down a ScheduledThreadPoolExecutor with default settings cancels its periodic
        // tasks, so each shutdown() below ends the retry loop.
        executorService.scheduleAtFixedRate(() -> {
            count++;
            try {
                LOGGER.info("file AgingTimerScheduler start init.");
                List<AgingConfig> aggingConfigList = fileAggingDao.getAggingConfig();
                // Removes invalid entries from the list returned by the DAO in place, so that list
                // must support removal.
                checkValid(aggingConfigList);
                if (CollectionUtils.isEmpty(aggingConfigList)) {
                    LOGGER.error("no need to do file agging. because no valid config in db.");
                    // A missing or fully filtered-out config ends the schedule for good, with no
                    // retry.
                    executorService.shutdown();
                    return;
                }
                for (AgingConfig aggingConfig : aggingConfigList) {
                    String agingPath = aggingConfig.getAgingPath();
                    // Built exactly as in checkValid, so the path that passed validation is the
                    // path handed to the aging service.
                    String absolutePath = SysEnvironment.getVarPath() + File.separator + agingPath;
                    int agingInterval = aggingConfig.getAgingInterval();
                    AgingPolicy agingPolicy = new AgingPolicy();
                    agingPolicy.setAgingAbsolutePath(absolutePath);
                    agingPolicy.setAgingInterval(agingInterval);
                    int basicAgingTime = aggingConfig.getBasicAgingTime();
                    // The logged cycle is the product of the two config values; for example, an
                    // interval of 7 and a basic time of 24 log 168.
                    LOGGER.warn("file AgingTimerScheduler start, the agingPolicy is: [{}], "
                            + "the agging cycle is:{}",
                            agingPolicy,
                            agingInterval * basicAgingTime);
                    String taskId = fileAging.addTask(agingPolicy, basicAgingTime);
                    taskList.add(taskId);
                    LOGGER.info("file AgingTimerScheduler start task [{}] success.", taskId);
                }
                LOGGER.info("file AgingTimerScheduler start end.");
                // Reached only after every config was registered without an exception.
                executorService.shutdown();
            } catch (RuntimeException e) {
                LOGGER.error("{} init fail. will retry. retryInterval: {}, count: {}, errorMsg: {}"
                        , getClass().getName()
                        , RETRY_INTERVAL
                        , count
                        , e.getMessage());
            }
        }
                , RETRY_INTERVAL
                , RETRY_INTERVAL
                , TimeUnit.SECONDS);
    }

    /**
     * Returns immediately on a null or empty list. Otherwise it keeps a config when its path
     * already exists or mkdirs creates it, and removes the config from the list when creation
     * fails.
     */
    private void checkValid(List<AgingConfig> aggingConfigList) {
        if (CollectionUtils.isEmpty(aggingConfigList)) {
            return;
        }
        Iterator<AgingConfig> it = aggingConfigList.iterator();
        while (it.hasNext()) {
            AgingConfig agingConfig = it.next();
            String agingPath = agingConfig.getAgingPath();
            String absolutePath = SysEnvironment.getVarPath() + File.separator + agingPath;
            File file = new File(absolutePath);
            // Short-circuit: mkdirs runs only when the path is absent. An existing path passes
            // even when it is a regular file.
            if (file.exists() || file.mkdirs()) {
                continue;
            }
            LOGGER.warn("aging config is Invalid, id is {},please check.", agingConfig.getId());
            it.remove();
        }
    }

    /**
     * bean销毁方法
     */
    @PreDestroy
    public void stop() {
        // Only tasks whose ids were recorded by a completed addTask call are removed. If startup
        // never reached registration, nothing is removed.
        LOGGER.info("file AgingTimerScheduler begin destroy. The taskList is:[{}]", taskList);
        if (!taskList.isEmpty()) {
            for (String taskId : taskList) {
                fileAging.removeTask(taskId);
                LOGGER.info("InvAgingTimerScheduler stop task [{}] success.", taskId);
            }
        }
        LOGGER.info("file AgingTimerScheduler end destroy.");
    }

    /**
     * Replaces the injected aging service. Any registration or removal performed afterwards uses
     * the new instance.
     */
    public void setFileAging(IFileAging fileAging) {
        this.fileAging = fileAging;
    }
}
