/*
 * Serves two collector configuration calls: a timer-driven entry that hands off to the injected
 * collector adaptor's RTP synchronisation task, and a test call that parses a JSON request, runs
 * it through a newly built instance manager and returns the result converted to the response model
 * through a JSON round trip.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorEmsConfigServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.TestRequest;
import com.misara.srv.sysconfig.emsconfig.service.impl.InstanceManagerImpl;
import com.misara.srv.sysconfig.emsconfig.service.inf.ICollectorAdaptorInterface;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 功能描述：Collector服务Delegate关联实现类
 * </p>
 * 
 */
@Component
public class TrafficCollectorEmsConfigServiceDelegateImpl implements TrafficCollectorEmsConfigServiceDelegate
{
    @Autowired
    private ICollectorAdaptorInterface iCollectorAdaptorInterface;

    /**
     * LOGGER打印自己指定的log.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(TrafficCollectorEmsConfigServiceDelegateImpl.class);

    public void timerInterval(HttpContext context) throws ServiceException
    {
       
        LOGGER.warn("Enter  timerInterval!!!"); 
        
        // Nothing from the adaptor is returned; the REST call completes once the sync task call
        // returns.
        iCollectorAdaptorInterface.handleRTPSyncTask();
    }

    public TestResponse testRequest(HttpContext context, String request, int resSpecId) throws ServiceException
    {
        LOGGER.info("resSpecId : {}", resSpecId );
        
        TestResponse oTestResponse = new TestResponse();

        TestRequest oTestRequest = JsonUtil.fromJson(request , TestRequest.class);

        // A null parse result yields an empty TestResponse with default fields rather than an
        // error.
        if (null == oTestRequest)
        {
            LOGGER.error("Request is null for Test operation");
            return oTestResponse;
        }

        LOGGER.info("New Test Instance request :");

        // The instance manager is created on each call rather than taken from Spring.
        InstanceManagerImpl oInstanceManagerImpl = new InstanceManagerImpl();

        TestResponse sdkTestResponse = oInstanceManagerImpl.testInstance(oTestRequest, resSpecId);
        
        // Serialising and parsing again hands the caller a TestResponse built from the JSON form
        // of the manager's result.
        oTestResponse = JsonUtil.fromJson(JsonUtil.toJson(sdkTestResponse) , TestResponse.class);

      return oTestResponse; 
    }

   
}
