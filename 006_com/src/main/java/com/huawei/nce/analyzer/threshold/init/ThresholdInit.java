/*
 * Spring component that, once constructed, hands one ThresholdPolicyAdapter task to its own
 * single-thread executor so startup does not wait for it, and stops that executor when the bean is
 * destroyed.
 */
package com.huawei.nce.analyzer.threshold.init;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.init.task.ThresholdPolicyAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

/**
 * 阈值策略初始化类
 */
@Component
public class ThresholdInit {

    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdInit.class);

    /**
     * One thread and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    /**
     * 初始化操作
     */
    @PostConstruct
    public void init() {
        LOGGER.warn("init begin");
        executorService.execute(new ThresholdPolicyAdapter());
        LOGGER.warn("init end");

    }

    /**
     * 销毁操作
     */
    @PreDestroy
    public void destroy() {
        LOGGER.warn("destroy begin");
        // shutdown refuses new tasks but neither waits for nor interrupts a running adapter.
        executorService.shutdown();
        LOGGER.warn("destroy end");
    }
}
