/*
 * Declares two named Spring executors built with AsyncExecutors.newFixedThreadPool, one for
 * general sync tasks and one for composed-VPN sync. @EnableAsync turns on Spring's @Async
 * handling, so tasks can target a pool by its bean name.
 */
package com.misara.srv.syncoinv.threadpool;

import com.misara.mbbcbb.task.threadpool.AsyncExecutors;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * thread pool config
 */
@Configuration
@EnableAsync
public class SyncInvThreadPoolConfig {
    private static final int SYNC_TASK_CORE = 1;
    private static final int SYNC_TASK_LIMIT = 2;

    private static final int SYNC_COMPOSEDVPN_CORE = 2;
    /**
     * Passed as the second argument of newFixedThreadPool; it is far larger than the task pool's
     * value of 2.
     */
    private static final int SYNC_COMPOSEDVPN_LIMIT = 20000;

    @Bean("syncTaskExecutor")
    public Executor getSyncTaskExecutor() {
        return AsyncExecutors.newFixedThreadPool(SYNC_TASK_CORE, SYNC_TASK_LIMIT, "syncTaskExecutor");
    }
    @Bean("syncComposedVpnExecutor")
    public Executor getSyncComposedVpnExecutor() {
        return AsyncExecutors.newFixedThreadPool(SYNC_COMPOSEDVPN_CORE, SYNC_COMPOSEDVPN_LIMIT, "syncComposedVpnExecutor");
    }
}
