/*
 * Contract for managing transfer server settings: add, update and delete take the settings or an
 * id plus the request context, get returns the stored settings as a string, testConnection submits
 * settings for a check, and each may throw ServiceException.
 */
package com.misara.app.ftpconfig.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TransferServerInfo;

public interface FtpConfigService {
    void add(TransferServerInfo transferServerInfo, HttpContext context) throws ServiceException;

    void update(TransferServerInfo transferServerInfo, HttpContext context) throws ServiceException;

    void delete(String id, HttpContext context) throws ServiceException;

    String get(HttpContext context) throws ServiceException;

    void testConnection(TransferServerInfo transferServerInfo, HttpContext context)
            throws ServiceException;

}
