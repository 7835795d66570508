/*
 * Deletes the test cases of a list of leased-line UUIDs in batches of up to ten, drained from one
 * shared queue by ten concurrent submissions of this Runnable. execute submits them, shuts the
 * private executor down and waits up to twenty minutes, so each instance is meant to run once.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.DistributeMonitorService;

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
 * 批量删除测试用例任务类
 * 
 */
public class DeleteTestCaseTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteTestCaseTask.class);

    /**
     * 取队列的大小
     */
    private static final int QUEUE_POLL_SIZE = 10;

    /**
     * 等待时间
     */
    private static final int WAIT_TIME = 20;

    /**
     * 线程池大小
     */
    private static final int THREAD_NUM = 10;

    private final ConcurrentLinkedQueue<String> leasedLineUuidQue;

    private final ExecutorService executor = AsyncExecutors
            .newFixedThreadPool(THREAD_NUM, THREAD_NUM, "DeleteTestCaseTask");

    private final DistributeMonitorService distributeMonitorService;

    public DeleteTestCaseTask(final DistributeMonitorService distributeMonitorService,
            final List<String> leasedLineUuidList) {
        this.distributeMonitorService = distributeMonitorService;
        // Copies the list into the queue; a null list or null element throws NullPointerException.
        this.leasedLineUuidQue = new ConcurrentLinkedQueue<>(leasedLineUuidList);
    }

    /**
     * 执行删除测试用例操作
     */
    public void execute() {
        for (int index = 0; index < THREAD_NUM; index++) {
            // The futures are only logged, so worker failures other than ServiceException are
            // never seen by the caller.
            Future<?> future = executor.submit(this);
            LOGGER.info("ignore DeleteTestCaseTask future {} ", future);

        }
        executor.shutdown();

        try {
            // A timeout only logs, and execute then returns while deletions may still be running.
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
        List<String> uuidList = new ArrayList<>();

        // The emptiness check and poll are separate steps, so a racing worker can leave this batch
        // empty; it is then skipped. For example, 12 UUIDs give batches of 10 and 2.
        while (CollectionUtils.isNotEmpty(leasedLineUuidQue)) {
            uuidList.clear();
            do {
                String uuid = leasedLineUuidQue.poll();

                // Null means the queue is drained; an empty-string UUID also ends the batch and is
                // discarded.
                if (StringUtils.isEmpty(uuid)) {
                    break;
                }

                uuidList.add(uuid);
            } while (uuidList.size() < QUEUE_POLL_SIZE);

            if (!uuidList.isEmpty()) {
                try {
                    distributeMonitorService.deleteTestCases(uuidList);
                } catch (ServiceException e) {
                    LOGGER.error("ServiceException occur, msg: {}", e.getMessage());
                }
            }
        }
    }

}
