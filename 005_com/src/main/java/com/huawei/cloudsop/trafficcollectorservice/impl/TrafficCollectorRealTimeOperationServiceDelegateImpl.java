/*
 * Forwards a list of real-time operation requests to a
 * TrafficCollectorRealTimeOperationServiceImpl and returns its RTPResponse as is.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorRealTimeOperationServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPResponse;
import com.misara.srv.sysconfig.emsconfig.service.impl.TrafficCollectorRealTimeOperationServiceImpl;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 功能描述：Collector实时操作服务Delegate关联实现类
 * </p>
 * 
 */
@Component
public class TrafficCollectorRealTimeOperationServiceDelegateImpl implements TrafficCollectorRealTimeOperationServiceDelegate
{

    
    
    public RTPResponse realTimeOperationHandler(HttpContext context,
            List<RTPRequest> rtpRequestList) throws ServiceException
    {
        // A new service object is made on each call instead of being injected, so the delegate
        // keeps no state of its own between requests.
        TrafficCollectorRealTimeOperationServiceImpl trafficCollectorRealTimeOperationServiceImpl  
                                                             = new TrafficCollectorRealTimeOperationServiceImpl();
        
        // The HTTP context and the list go through unchanged, with no null or empty check here.
        return trafficCollectorRealTimeOperationServiceImpl.realTimeOperationHandlerRequest(context, rtpRequestList);
    }

}
