/*
 * Starts three background threshold tasks when Spring has built this component and stops taking
 * new work when Spring destroys it. Spring injects the threshold service before the @PostConstruct
 * method runs, so the rule task always receives a populated service. The three tasks share one
 * pool and run side by side, with no set order between them.
 */
package com.misara.srv.alarm.threshold;

import com.huawei.nce.analyzer.threshold.task.NewModelThresholdRule;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;
import com.misara.srv.alarm.threshold.task.InitNewModelServiceTask;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 阈值模块
 */
@Component
public class ThresholdModule {
    /**
     * Four threads for three tasks, so each task gets its own thread and one stays idle; a task
     * that never returns keeps its thread for the life of the pool.
     */
    private final ExecutorService oExecutorService = Executors.newFixedThreadPool(4);

    /**
     * Field injection completes before init runs, which is what lets init hand this service to the
     * rule task.
     */
    @Autowired
    private IThresholdService thresholdService;

    /**
     * 模块销毁
     */
    @PreDestroy
    protected void destroy() {
        // shutdown only refuses new submissions; tasks already running are not interrupted and
        // keep going until they return.
        oExecutorService.shutdown();
    }

    /**
     * 模块初始化
     */
    @PostConstruct
    protected void init() {
        // 阈值规则线程
        ThresholdRuleTask thresholdTask = new ThresholdRuleTask(thresholdService);

        // Submission order does not decide start order, because free threads pick the tasks up
        // concurrently.
        oExecutorService.execute(thresholdTask);
        // 初始化新指标任务线程
        InitNewModelServiceTask initNewModelServiceTask = new InitNewModelServiceTask();
        oExecutorService.execute(initNewModelServiceTask);

        //新指标缺省阈值线程
        NewModelThresholdRule newModelThresholdRule = new NewModelThresholdRule();
        // This task is built without the threshold service, unlike the rule task above.
        oExecutorService.execute(newModelThresholdRule);
    }


}
