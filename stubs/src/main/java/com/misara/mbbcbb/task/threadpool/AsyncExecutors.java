package com.misara.mbbcbb.task.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the shared thread pool factory, done with java.util.concurrent: pools of named
 * daemon threads.
 */
public final class AsyncExecutors {
    private static final long KEEP_ALIVE_SECONDS = 60L;

    private AsyncExecutors() {
    }

    public static ExecutorService newFixedThreadPool(int coreSize, int maxSize, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, Math.max(coreSize, maxSize), KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threads(name));
        return executor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int coreSize, String name) {
        return Executors.newScheduledThreadPool(coreSize, threads(name));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(threads(name));
    }

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
