/*
 * Declares the FTP configuration operations a service provides: fetching one entry by name,
 * adding, modifying, deleting and testing entries from an attribute string with the request
 * context, and getting an LCList; every method may throw ServiceException.
 */
package com.misara.app.ftpconfig.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;

/**
 * FTPConfigService 
 */
public interface FTPConfigService{


    public FTPConfig getFTPAttr(String ftpName)throws ServiceException;

    public int addFTP(HttpContext httpContext,String ftpAttr)throws ServiceException ;

    public int modFTP(HttpContext httpContext,String ftpAttr)throws ServiceException ;

    /**
     * The FTP attributes to delete arrive as a single JSON string, as for addFTP.
     */
    public int delFTP(HttpContext httpContext, String ftpAttr)throws ServiceException ; 

    /**
     * Takes the same attribute string as addFTP and modFTP.
     */
    public int testSFTP(HttpContext httpContext,String ftpAttr)throws ServiceException ;

    public LCList getLCList(HttpContext httpContext)throws ServiceException ;

    
}
