/*
 * Creates and deletes monitor instances from a SuperControllerInstanceRequest and reads a session
 * status by id. All three calls answer with a SuperControllerInstanceResponse.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;

import java.util.List;

/**
 * REST operations of the InvIdmappingResource resource, served by InvIdmappingResourceDelegateImpl.
 */
public interface InvIdmappingResourceDelegate {
    SuperControllerInstanceResponse createMonitorInstance(HttpContext oHttpContext, SuperControllerInstanceRequest instanceReq) throws ServiceException;

    SuperControllerInstanceResponse deleteMonitorInstance(HttpContext oHttpContext, SuperControllerInstanceRequest request) throws ServiceException;

    /**
     * The session id is the only input besides the context.
     */
    SuperControllerInstanceResponse getSessionStatus(HttpContext oHttpContext, String sessionID) throws ServiceException;
}
