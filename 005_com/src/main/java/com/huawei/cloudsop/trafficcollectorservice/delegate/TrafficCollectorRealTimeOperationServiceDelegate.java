/*
 * Declares one handler that takes a batch of real-time requests and answers them together.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPResponse;
import java.util.List;

import java.util.List;

/**
 * REST operations of the TrafficCollectorRealTimeOperationService resource, served by TrafficCollectorRealTimeOperationServiceDelegateImpl.
 */
public interface TrafficCollectorRealTimeOperationServiceDelegate {
    /**
     * The whole list of RTPRequest gets back a single RTPResponse holding one errorCode, so no
     * per-request outcome is returned.
     */
    RTPResponse realTimeOperationHandler(HttpContext context, List<RTPRequest> rtpRequestList) throws ServiceException;
}
