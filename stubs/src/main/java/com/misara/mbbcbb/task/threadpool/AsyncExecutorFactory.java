package com.misara.mbbcbb.task.threadpool;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Stand-in for the task library's executor factory: builds started Spring thread pools.
 */
public final class AsyncExecutorFactory {
    private static final int DEFAULT_CORE_SIZE = 4;

    private static final int DEFAULT_MAX_SIZE = 8;

    private static final int DEFAULT_QUEUE_CAPACITY = 1000;

    private AsyncExecutorFactory() {
    }

    /**
     * A pool of the default sizes.
     */
    public static ThreadPoolTaskExecutor createExecutor() {
        return createExecutor(DEFAULT_CORE_SIZE, DEFAULT_MAX_SIZE, DEFAULT_QUEUE_CAPACITY);
    }

    /**
     * A pool with the given core and maximum thread counts and queue capacity, ready for use.
     */
    public static ThreadPoolTaskExecutor createExecutor(int coreSize, int maxSize, int queueCapacity) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(coreSize);
        executor.setMaxPoolSize(maxSize);
        executor.setQueueCapacity(queueCapacity);
        executor.setThreadNamePrefix("async-executor-");
        executor.initialize();
        return executor;
    }
}
