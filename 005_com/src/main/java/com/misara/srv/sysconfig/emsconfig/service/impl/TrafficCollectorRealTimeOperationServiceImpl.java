/*
 * Accepts a batch of real-time collection requests and copies each one's resource ID, type,
 * indicators and period into a ResourceDetails. It then hands the whole list to RtpResourceManager
 * for sync task handling. The response error code is 0 once a non-empty list has been handed over
 * and 1 when the list is null or empty.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.controller.RtpResourceManager;
import com.misara.srv.sysconfig.emsconfig.model.ResourceDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Class TrafficCollectorRealTimeOperationServiceImpl
 */
public class TrafficCollectorRealTimeOperationServiceImpl
{
    private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);
    
    /**
     * realTimeOperationHandlerRequest
     * 
     * @param context
     * @param rtpRequestList
     * @return RTPResponse
     */
    public RTPResponse realTimeOperationHandlerRequest(HttpContext context,
            List<RTPRequest> rtpRequestList)
    {
        // The check avoids serializing the whole request list to JSON when warn logging is off.
        if (LOGGER.isWarnEnabled())
        {
            LOGGER.warn("request received rtpRequestList:" + JsonUtil.toJson(rtpRequestList));
        }
        RTPResponse rtpresponse = new RTPResponse();
        
        if ((null != rtpRequestList) && !rtpRequestList.isEmpty())
        {
            // One ResourceDetails per request, in request order, so the handler receives the batch
            // in one call.
            List<ResourceDetails> resourceDetails = new ArrayList<>();
            for (RTPRequest rtpRequest : rtpRequestList)
            {
                ResourceDetails details = new ResourceDetails();
                details.setResId(rtpRequest.getResId());
                details.setType(rtpRequest.getType());
                details.setIndicators(rtpRequest.getIndicators());
                details.setPeriod(rtpRequest.getPeriod());
                
                resourceDetails.add(details);
            }
            RtpResourceManager.getinstance().handleRTPSyncTask(resourceDetails);
            // Error code 0 means the batch was handed to the handler; an exception from the
            // handler propagates to the caller without any response.
            rtpresponse.setErrorCode(0);
            if (LOGGER.isWarnEnabled())
            {
                LOGGER.warn("response code:" + rtpresponse.getErrorCode());
            }
            return rtpresponse;
        }
        if (LOGGER.isWarnEnabled())
        {
            LOGGER.warn("rtpRequestList is null or empty");
        }
        // A null or empty request list gets error code 1, and nothing is handed to the handler.
        rtpresponse.setErrorCode(1);
        return rtpresponse;
    }
    
}
