package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

/**
 * REST operations of the TimerResource resource, served by TimerResourceDelegateImpl.
 */
public interface TimerResourceDelegate {
    /**
     * tasktype is free text; nothing in this signature limits its values.
     */
    void doTimerTask(HttpContext context, String tasktype) throws ServiceException;
}
