/*
 * Declares add, delete, get, connection test and update for TransferServerInfo, each with the
 * caller's HttpContext. Get returns a plain String rather than a model object.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TransferServerInfo;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TransmissionWebsiteResourceDelegate {
    void add(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException;
    void delete(HttpContext context, String id) throws ServiceException;
    String get(HttpContext context) throws ServiceException;
    /**
     * Returns void, so a failed test can only be reported by throwing ServiceException.
     */
    void testConnection(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException;
    void update(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException;
}
