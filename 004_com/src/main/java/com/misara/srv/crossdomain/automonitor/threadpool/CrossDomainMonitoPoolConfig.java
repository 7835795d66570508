/*
 * Declares two separate async executors, one for EOO monitor work and one for client monitor work,
 * so each side has its own threads and queue.
 */
package com.misara.srv.crossdomain.automonitor.threadpool;

import com.misara.mbbcbb.task.threadpool.AsyncExecutors;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class CrossDomainMonitoPoolConfig
{

    /**
     * Shared by both pools: each gets 10 threads and room for 20 queued tasks.
     */
    private static final int CORE_SIZE = 10;
    private static final int QUEUE_CAPACITY = 20;

    @Bean("eooServiceMonitorExecutor")
    public Executor getEooServiceMonitorThreadPool()
    {
        return AsyncExecutors.newFixedThreadPool(CORE_SIZE, QUEUE_CAPACITY, "eooServiceMonitor");
    }

    @Bean("clientServiceMonitorExecutor")
    public Executor getClientServiceMonitorThreadPool()
    {
        // The bean name must match the name that callers use to select this executor.
        return AsyncExecutors.newFixedThreadPool(CORE_SIZE, QUEUE_CAPACITY, "clientServiceMonitor");
    }

}
