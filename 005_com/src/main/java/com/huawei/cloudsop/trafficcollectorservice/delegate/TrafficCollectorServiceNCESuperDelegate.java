/*
 * Declares create, delete and status operations shaped like those of
 * TrafficCollectorInstanceMgrServiceDelegate, but taking raw Strings for the request and session
 * id and returning SuperControllerInstanceResponse.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;

import java.util.List;

/**
 * REST operations of the TrafficCollectorServiceNCESuper resource, served by TrafficCollectorServiceNCESuperDelegateImpl.
 */
public interface TrafficCollectorServiceNCESuperDelegate {
    /**
     * oInstanceReq is raw text rather than a MonitorInstanceRequest, so the implementation parses
     * it.
     */
    SuperControllerInstanceResponse createMonitorInstance(HttpContext context, String oInstanceReq) throws ServiceException;

    SuperControllerInstanceResponse deleteMonitorInstance(HttpContext context, String request) throws ServiceException;

    /**
     * sessionID is a String here, unlike the long used by the instance manager delegate.
     */
    SuperControllerInstanceResponse getSessionStatus(HttpContext context, String sessionID) throws ServiceException;
}
