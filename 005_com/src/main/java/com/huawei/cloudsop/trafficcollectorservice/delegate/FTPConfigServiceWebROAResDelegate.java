/*
 * Besides five FTP operations, exposes the resource's URI and an LC list. Add, delete, modify and
 * the SFTP test each take the request body as one raw string and answer with an Integer.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;

import java.util.List;

/**
 * REST operations of the FTPConfigServiceWebROARes resource, served by FTPConfigServiceWebROAResDelegateImpl.
 */
public interface FTPConfigServiceWebROAResDelegate {
    /**
     * Unlike the other methods, takes no HttpContext and declares no ServiceException.
     */
    String getResUri();

    Integer addFTP(HttpContext httpContext, String inputStreamStr) throws ServiceException;

    Integer delFTP(HttpContext httpContext, String inputStreamStr) throws ServiceException;

    /**
     * Looks up one configuration by its FTP type string.
     */
    FTPConfig getFTPAttr(HttpContext httpContext, String ftptype) throws ServiceException;

    Integer modFTP(HttpContext httpContext, String inputStreamStr) throws ServiceException;

    Integer testSFTP(HttpContext httpContext, String inputStreamStr) throws ServiceException;

    LCList getLCList(HttpContext httpContext) throws ServiceException;
}
