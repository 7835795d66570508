/*
 * Adapts monitor-instance create, delete and status calls from the REST model to the SDK model
 * handled by the injected instance manager. Each method converts its request by serialising it to
 * JSON and parsing it as the SDK type, then calls the manager. A non-null SDK response is
 * converted back the same way, and a null one leaves a freshly constructed response. Create and
 * delete reject a null request with ERROR_CODE. They turn a ServiceException raised during
 * conversion or the manager call into ERROR_CODE + 1, in both cases with finished set to true. The
 * status lookup lets exceptions pass to the caller.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorInstanceMgrServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.service.inf.IInstanceManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 功能描述：Collector服务Delegate关联实现类
 * </p>
 * 
 */
@Component
public class TrafficCollectorInstanceMgrServiceDelegateImpl implements TrafficCollectorInstanceMgrServiceDelegate
{
    // Error code for invalid input
    public static final int ERROR_CODE = 100 ;
    
    /**
     * Injected by Spring; create, delete and the status lookup all route through it.
     */
    @Autowired
    private IInstanceManager iInstanceManager;

    /**
     * LOGGER打印自己指定的log.
     */
    private static final Logger LOGGER = OssLogFactory.getLog(TrafficCollectorInstanceMgrServiceDelegateImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public MonitorInstanceResponse createMonitorInstance(HttpContext context, MonitorInstanceRequest oInstanceReq)
            throws ServiceException
    {
        LOGGER.info("Create monitor instance request received");
        
        MonitorInstanceResponse response = new MonitorInstanceResponse();
        
        //Validate create instance request
        if (null == oInstanceReq)
        {
            LOGGER.error("Invalid request received for create instance request : {}");
            
            // A null request is answered at once with finished true and code 100, and no manager
            // call is made.
            response.setFinished(true);
            response.setErrorCode(ERROR_CODE);
            
            return response;
        }
        
        try
        {
            
            // The conversion works by JSON field name, so the REST and SDK request types must
            // agree on field names for values to carry over.
            com.misara.cbb.monitorinstance.model.MonitorInstanceRequest sdkrequest = 
                    JsonUtil.fromJson(JsonUtil.toJson(oInstanceReq), com.misara.cbb.monitorinstance.model.MonitorInstanceRequest.class);
        
            com.misara.cbb.monitorinstance.model.MonitorInstanceResponse sdkresponse = iInstanceManager.createMonitorInstance(sdkrequest);
        
            // If the manager returns null, the default-constructed response is returned with no
            // error code set.
            if(null != sdkresponse)
            {
                response = JsonUtil.fromJson(JsonUtil.toJson(sdkresponse) , MonitorInstanceResponse.class);
            }
        }
        catch(ServiceException exp)
        {
            // Logs the cause's message when the exception wraps one, else its own message, and
            // passes the request JSON through LogMaskUtil before logging it.
            LOGGER.error("ServiceException occured during create instance reason : {} , request : {} ", 
                          null != exp.getCause() ? exp.getCause().getMessage() : exp.getMessage(), LogMaskUtil.filterHiddernField(JsonUtil.toJson(oInstanceReq)));
            
            response.setFinished(true);
            // Code 101 separates a failure during conversion or the manager call from the 100 used
            // for a null request.
            response.setErrorCode(ERROR_CODE + 1);
        }
      
       return response; 
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public MonitorInstanceResponse deleteMonitorInstance(HttpContext context,
            MonitorInstanceRequest request) throws ServiceException
    {
        LOGGER.info("Delete monitor instance request received");
        
        MonitorInstanceResponse oResponse = new MonitorInstanceResponse();
        
        if(null == request)
        {
            oResponse.setFinished(true);
            oResponse.setErrorCode(ERROR_CODE);
            
            return oResponse;
        }

        boolean isForcibleDeletionType = false ;

        // Only the value 1 selects forced deletion; 0 or any other value leaves the flag false.
        if(request.getIsForcibleDeletionType() == 1)
        {
            isForcibleDeletionType = true;
        }
        
        try
        {
            com.misara.cbb.monitorinstance.model.MonitorInstanceRequest sdkRequest = 
                    JsonUtil.fromJson(JsonUtil.toJson(request), com.misara.cbb.monitorinstance.model.MonitorInstanceRequest.class);
        
            com.misara.cbb.monitorinstance.model.MonitorInstanceResponse sdkResponse = iInstanceManager.deleteMonitorInstance(sdkRequest, isForcibleDeletionType);
        
            if( null != sdkResponse)
            {
                oResponse = JsonUtil.fromJson(JsonUtil.toJson(sdkResponse) , MonitorInstanceResponse.class);
            }
        }
        catch(ServiceException exp)
        {
            LOGGER.error("ServiceException occured during delete instance reason : {} , request : {} ", 
                          null != exp.getCause() ? exp.getCause().getMessage() : exp.getMessage(), LogMaskUtil.filterHiddernField(JsonUtil.toJson(request)));
            
            oResponse.setFinished(true);
            oResponse.setErrorCode(ERROR_CODE + 1);
           

        }

     return oResponse;   
    }   
    
    /**
     * {@inheritDoc}
     */
    @Override
    public MonitorInstanceResponse getSessionStatus(HttpContext context,
            long sessionID) throws ServiceException
    {
        LOGGER.info("Request receive to get Status for for interval : {} ",sessionID);
        
        MonitorInstanceResponse response = new MonitorInstanceResponse();
        
        // Unlike create and delete, there is no null check or try block here, so a
        // ServiceException from the manager propagates to the caller; the session ID is passed
        // through unchanged.
        com.misara.cbb.monitorinstance.model.MonitorInstanceResponse sdkresponse = iInstanceManager.getSessionStatus(sessionID);
        
        if( null != sdkresponse)
        {
            response = JsonUtil.fromJson(JsonUtil.toJson(sdkresponse) , MonitorInstanceResponse.class);
    
        }
        return response;   
    }

    @Override
    public Boolean misaRaCollectorSync(HttpContext context) throws ServiceException
    {
        
        // Returns true without calling the manager or reading the context.
        return true;
    }
}
