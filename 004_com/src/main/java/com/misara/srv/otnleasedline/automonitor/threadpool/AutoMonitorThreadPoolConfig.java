/*
 * Registers two named Executor beans for the auto-monitor feature, each built by
 * AsyncExecutors.newFixedThreadPool with its own thread-name prefix; with @EnableAsync, Spring
 * @Async methods can choose either by its bean name.
 */
package com.misara.srv.otnleasedline.automonitor.threadpool;

import com.misara.mbbcbb.task.threadpool.AsyncExecutors;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 用途：业务监控功能的相关线程池配置
 *
 */
@Configuration
@EnableAsync
public class AutoMonitorThreadPoolConfig {
	
	/**
	 * Sizing arguments for the pools below; both use TEN as the first argument and differ only in
	 * the second.
	 */
	private static final int TEN = 10;
	private static final int TWENTY = 20;
	private static final int FIFTY = 50;

    /**
     * 用途: EoS监控服务线程池
     */
    @Bean("autoMonitorCreatingExecutor")
    public Executor getEooServiceMonitorThreadPool() {
        // Uses FIFTY as the second argument where the checking pool uses TWENTY.
        return AsyncExecutors.newFixedThreadPool(TEN, FIFTY, "autoMonitorCreating");
    }

    /**
     * 用途：客户端信息监控线程池
     */
    @Bean("autoMonitorCheckingExecutor")
    public Executor getClientServiceMonitorThreadPool() {
        return AsyncExecutors.newFixedThreadPool(TEN, TWENTY, "autoMonitorChecking");
    }

}
