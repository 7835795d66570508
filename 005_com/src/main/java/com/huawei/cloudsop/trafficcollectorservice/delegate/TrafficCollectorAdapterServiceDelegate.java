/*
 * Declares two lookups keyed by a resource spec id String: one returns a single indicator id, the
 * other a list of resource ids.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import java.util.List;

import java.util.List;

/**
 * REST operations of the TrafficCollectorAdapterService resource, served by TrafficCollectorAdapterServiceDelegateImpl.
 */
public interface TrafficCollectorAdapterServiceDelegate {
    String getEMSIndicatorID(HttpContext context, String resSpecId) throws ServiceException;

    /**
     * Returns a List where getEMSIndicatorID returns one String for the same kind of key.
     */
    List<String> getEMSResourceID(HttpContext context, String resSpecId) throws ServiceException;
}
