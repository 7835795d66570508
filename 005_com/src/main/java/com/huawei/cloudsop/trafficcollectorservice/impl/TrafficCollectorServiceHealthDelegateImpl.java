/*
 * Answers the health-check call with an empty method body. It performs no checks and returns
 * normally, so the method itself never fails.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 功能描述：Collector健康检测服务Delegate关联实现类
 * </p>
 * 
 */
@Component
public class TrafficCollectorServiceHealthDelegateImpl implements TrafficCollectorServiceHealthDelegate
{
    @Override
    public void healthCheck(HttpContext context) throws ServiceException 
    {
        
    }
}
