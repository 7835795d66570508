/*
 * Enables Spring's asynchronous method execution and registers four named Executor beans, each
 * built by AsyncExecutors.newFixedThreadPool with its own thread-name prefix, so async tasks can
 * choose a pool by bean name.
 */
package com.misara.srv.ipleasedline.testcase.threadpool;

import com.misara.mbbcbb.task.threadpool.AsyncExecutors;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class TestCasePoolConfig {

    /**
     * CORE_SIZE is the first argument of three beans and the second argument of the polling bean.
     */
    private static final int CORE_SIZE = 10;
    private static final int CORE_SIZE_FIVE = 5;
    private static final int QUEUE_CAPACITY = 1000;

    @Bean(name = "performanceInstanceExecutor")
    public Executor getTriggleExecutor() {
        return AsyncExecutors.newFixedThreadPool( CORE_SIZE, QUEUE_CAPACITY, "PerformanceInstance");
    }
    
    @Bean(name = "pollingTestCaseExecutor")
    public Executor getPerformanceQueryExecutor() {
        // The other three beans pass 10 and 1000, while this polling pool passes 5 and 10 in the
        // same two argument positions.
        return AsyncExecutors.newFixedThreadPool( CORE_SIZE_FIVE, CORE_SIZE, "pollingTestCase");
    }
    
    @Bean(name = "operateTestCaseExecutor")
    public Executor getOperateTestCaseExecutor() {
        return AsyncExecutors.newFixedThreadPool( CORE_SIZE, QUEUE_CAPACITY, "operateLeasedLine");
    }
    
    @Bean(name = "deployTestCaseExecutor")
    public Executor getDeployTestCaseExecutor() {
        return AsyncExecutors.newFixedThreadPool( CORE_SIZE, QUEUE_CAPACITY, "deployTestCase");
    }
}
