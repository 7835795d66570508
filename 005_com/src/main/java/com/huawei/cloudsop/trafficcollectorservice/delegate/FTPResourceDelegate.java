/*
 * Declares add, delete, modify and the SFTP test, each taking the request body as one raw string
 * and returning an Integer, plus a lookup of one FTPConfig by FTP type. Every call can throw
 * ServiceException.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;

import java.util.List;

/**
 * REST operations of the FTPResource resource, served by FTPResourceDelegateImpl.
 */
public interface FTPResourceDelegate {
    Integer addFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException;

    Integer delFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException;

    FTPConfig getFTPAttr(HttpContext httpRequestConext, String ftptype) throws ServiceException;

    Integer modFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException;

    Integer testSFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException;
}
