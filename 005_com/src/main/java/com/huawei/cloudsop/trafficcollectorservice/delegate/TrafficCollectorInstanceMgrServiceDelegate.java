/*
 * Declares creation, deletion and status lookup of monitor instances, plus a sync call that takes
 * only the context and returns a Boolean. Create and delete share the request and response model
 * types.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceResponse;

import java.util.List;

/**
 * REST operations of the TrafficCollectorInstanceMgrService resource, served by TrafficCollectorInstanceMgrServiceDelegateImpl.
 */
public interface TrafficCollectorInstanceMgrServiceDelegate {
    /**
     * IEMInstanceRequest extends MonitorInstanceRequest, so that subclass can be passed here as
     * well.
     */
    MonitorInstanceResponse createMonitorInstance(HttpContext context, MonitorInstanceRequest oInstanceReq) throws ServiceException;

    MonitorInstanceResponse deleteMonitorInstance(HttpContext context, MonitorInstanceRequest request) throws ServiceException;

    /**
     * sessionID is a long here, while MonitorInstanceResponse carries its sessionID as a String,
     * so a caller moving between them must convert.
     */
    MonitorInstanceResponse getSessionStatus(HttpContext context, long sessionID) throws ServiceException;

    Boolean misaRaCollectorSync(HttpContext context) throws ServiceException;
}
