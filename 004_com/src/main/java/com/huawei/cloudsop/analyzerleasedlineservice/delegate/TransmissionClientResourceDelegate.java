/*
 * Declares calls on transfer server settings. add, update and testConnection take a
 * TransferServerInfo, delete takes an id, and get returns a String. Each takes an HttpContext and
 * may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TransmissionClientResourceDelegate {
    void add(HttpContext httpContext, TransferServerInfo transferServerInfo) throws ServiceException;
    void delete(HttpContext httpContext, String id) throws ServiceException;
    /**
     * get returns a String, not a TransferServerInfo.
     */
    String get(HttpContext httpContext) throws ServiceException;
    void testConnection(HttpContext httpContext, TransferServerInfo transferServerInfo) throws ServiceException;
    void update(HttpContext httpContext, TransferServerInfo transferServerInfo) throws ServiceException;
}
