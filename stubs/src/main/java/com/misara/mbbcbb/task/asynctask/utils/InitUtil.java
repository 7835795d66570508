package com.misara.mbbcbb.task.asynctask.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the shared start-up task helper: runs a start-up task in the background and, while
 * it fails, runs it again after the given number of seconds.
 */
public final class InitUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InitUtil.class);

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(1, runnable -> {
        Thread thread = new Thread(runnable, "init-task");
        thread.setDaemon(true);
        return thread;
    });

    private InitUtil() {
    }

    /**
     * A start-up task.
     */
    @FunctionalInterface
    public interface InitTask {
        void run() throws Exception;
    }

    public static void initTask(String name, int retryIntervalSeconds, InitTask task) {
        EXECUTOR.execute(() -> attempt(name, retryIntervalSeconds, task));
    }

    private static void attempt(String name, int retryIntervalSeconds, InitTask task) {
        try {
            task.run();
            LOGGER.info("init task {} done", name);
        } catch (Exception | LinkageError e) {
            LOGGER.warn("init task {} failed, retry in {} s: {}", name, retryIntervalSeconds, e.toString());
            EXECUTOR.schedule(() -> attempt(name, retryIntervalSeconds, task), Math.max(retryIntervalSeconds, 1),
                TimeUnit.SECONDS);
        }
    }
}
