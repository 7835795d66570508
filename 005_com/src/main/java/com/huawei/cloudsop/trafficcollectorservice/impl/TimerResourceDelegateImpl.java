/*
 * Runs a timer task chosen by its type string. Only "checkStrategy" does work: it calls the
 * strategy component's shared singleton to synchronize the strategy period. Any other type is
 * logged as an error and otherwise ignored, without throwing.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TimerResourceDelegate;
import com.misara.srv.sysconfig.emsconfig.service.impl.StrategyHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 定时任务资源控制层
 */
@Component
public class TimerResourceDelegateImpl  implements TimerResourceDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimerResourceDelegateImpl.class);

    /**
     * 定时任务类型-检查当前策略周期
     */
    private static final String TIMER_TASK_CHECK_STRATEGY = "checkStrategy";

    /**
     * 执行定时任务
     *
     * @param context  传入参数上下文
     * @param tasktype 定时任务类型
     * @throws ServiceException 当该接口执行出现异常的时候，需要抛出该异常
     */
    public void doTimerTask(HttpContext context, String tasktype) throws ServiceException {
        LOGGER.info("[TimerTask]doTimerTask enter! tasktype = {}", tasktype);
        // Calling equals on the constant lets a null tasktype fall through to the error branch
        // instead of throwing.
        if (TIMER_TASK_CHECK_STRATEGY.equals(tasktype)) {
            //调用策略组件定时器
            StrategyHandle.getInstance().synchronizeStrategyPeriod();
        } else {
            LOGGER.error("no such cron task !");
        }
    }

    /**
     * Spring instantiates this component through this public no-argument constructor.
     */
    public TimerResourceDelegateImpl() {
    }
}
