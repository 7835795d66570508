/*
 * Adds test cases for a list of leased-line UUIDs, sending them in concurrent batches of at most
 * ten. The constructor copies the UUIDs into one shared queue. execute submits this same Runnable
 * ten times to a private executor, shuts the executor down and waits up to twenty minutes. Each
 * run drains the shared queue batch by batch into the distribute service, so execute works once
 * per instance.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.DistributeMonitorService;
import com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 下发测试用例任务
 * 
 */
public class AddTestCaseTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AddTestCaseTask.class);
    /**
     * 取队列的大小
     */
    private static final int QUEUE_POLL_SIZE = 10;

    /**
     * 等待线程池结束的时间（分钟）
     */
    private static final int WAIT_TIME = 20;

    /**
     * 线程池大小
     */
    private static final int THREAD_NUM = 10;

    /**
     * Shared by all workers: poll hands each UUID to exactly one batch, so no UUID is sent twice.
     */
    private final ConcurrentLinkedQueue<String> leasedLineUuidQueAdd;

    private final ExecutorService executor = AsyncExecutors
            .newFixedThreadPool(THREAD_NUM, THREAD_NUM, "AddTestCaseTask");

    private final TestTemplate testTemplate;

    private final DistributeMonitorService distributeMonitorService;

    private final MonitorStrategy monitorStrategy;

    public AddTestCaseTask(final DistributeMonitorService distributeMonitorService,
            final List<String> leasedLineUuidListAdd, final TestTemplate testTemplate,
            final MonitorStrategy monitorStrategy) {
        this.distributeMonitorService = distributeMonitorService;
        // Copies the caller's list, so its later changes are not seen; a null list or null element
        // throws NullPointerException.
        this.leasedLineUuidQueAdd = new ConcurrentLinkedQueue<>(leasedLineUuidListAdd);
        this.testTemplate = testTemplate;
        this.monitorStrategy = monitorStrategy;
    }

    /**
     * 下发测试用例执行方法
     */
    public void execute() {
        Future<?> future = null;
        for (int index = 0; index < THREAD_NUM; index++) {
            // The futures are only logged, so exceptions in a worker other than ServiceException
            // never reach the caller.
            future = executor.submit(this);
            LOGGER.info("ignore AddTestCaseTask future {}", future);

        }
        executor.shutdown();

        try {
            // On timeout only an error is logged, and execute returns while workers may still be
            // adding cases.
            if (!executor.awaitTermination(WAIT_TIME, TimeUnit.MINUTES)) {
                LOGGER.error(
                        "[CreatePerfInstTask]wait CreatePerfInstTask temination timeout after {} minutes",
                        WAIT_TIME);
            }
        } catch (InterruptedException e) {
            LOGGER.error("[CreatePerfInstTask]wait CreatePerfInstTask temination occurs error", e);
        }
    }

    @Override
    public void run() {
        List<String> uuidList = new ArrayList<>(QUEUE_POLL_SIZE);

        // Another worker may empty the queue between this check and poll, leaving an empty batch,
        // which the check below skips. Example: 25 UUIDs give batches of 10, 10 and 5, spread
        // across workers.
        while (CollectionUtils.isNotEmpty(leasedLineUuidQueAdd)) {
            uuidList.clear();
            do {
                String uuid = leasedLineUuidQueAdd.poll();

                // Null means the queue is drained; an empty-string UUID also ends the batch and is
                // dropped.
                if (StringUtils.isEmpty(uuid)) {
                    break;
                }

                uuidList.add(uuid);
                // 分批下发，每批最多10个
            } while (uuidList.size() < QUEUE_POLL_SIZE);

            if (!uuidList.isEmpty()) {
                try {
                    // 添加测试用例
                    distributeMonitorService.addTestCase(uuidList, testTemplate, true, monitorStrategy);
                } catch (ServiceException e) {
                    LOGGER.error("ServiceException occur, msg: {}", e.getMessage());
                }
            }

        }
    }

}
