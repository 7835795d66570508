/*
 * Registers nine named Executor beans, one for each kind of background work (trigger, route
 * config, interrupt time, OTS and OCH second-level trails, auto instance reporting, cutover time,
 * delay data subscription and text switching). It also turns on Spring's @Async handling, so
 * asynchronous methods can pick one of these executors by bean name. Each bean comes from its own
 * AsyncExecutorFactory.createExecutor call, and the factory decides how the executors are sized.
 */
package com.misara.srv.selfcollect.threadpool;

import com.misara.mbbcbb.task.threadpool.AsyncExecutorFactory;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 线程池配置<br>
 */
@Configuration
@EnableAsync
public class SelfCollectConfig {

    /**
     * trigger
     *
     * @return Executor
     */
    @Bean("triggleExecutor")
    public Executor getTriggleExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * route input config
     *
     * @return Executor
     */
    @Bean("routeConfigComputeExecutor")
    public Executor getRouteConfigComputeExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * interrupt time
     *
     * @return Executor
     */
    @Bean("computeInterruptTimeExecutor")
    public Executor getComputeInterruptTimeExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * otsTrailSecondLvl
     *
     * @return Executor
     */
    @Bean("computeOTSTrailSecondLvlExecutor")
    public Executor getComputeOTSTrailSecondLvlExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * ochTrailSecondLvl
     *
     * @return Executor
     */
    @Bean("computeOCHTrailSecondLvlExecutor")
    public Executor getComputeOCHTrailSecondLvlExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * report auto instance
     *
     * @return Executor
     */
    @Bean("reportAutoInstanceExecutor")
    public Executor getReportAutoInstanceExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * Cutovertime
     *
     * @return Executor
     */
    @Bean("cutovertimeExecutor")
    public Executor getCutovertimeExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * subscribe delay data
     *
     * @return Executor
     */
    @Bean("subscribeDelayDataExecutor")
    public Executor getSubscribeEosDataExecutor() {
        // The bean name comes from the annotation, not the method name, so anything asking for
        // subscribeDelayDataExecutor by qualifier is bound here. Renaming the method leaves that
        // binding intact; changing the annotation value breaks it.
        return AsyncExecutorFactory.createExecutor();
    }

    /**
     * Send kafkaNBi Text to switch
     *
     * @return Executor
     */
    @Bean("kafkaNbiTextSwitchExecutor")
    public Executor getKafkaNbiTextSwitchExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }
}
