/*
 * Declares one count query, keyed by a resource type, a period given as a long and a model type
 * string, whose result comes back in an InstanceCountResp.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.InstanceCountResp;

import java.util.List;

/**
 * REST operations of the InstanceCountService resource, served by InstanceCountServiceDelegateImpl.
 */
public interface InstanceCountServiceDelegate {
    InstanceCountResp getInstanceCount(HttpContext oHttpContext, String resourceTypeId, long period, String modelType) throws ServiceException;
}
