/*
 * Declares the FTP configuration contract: one lookup that builds an FTPConfig from an FTP entry,
 * and add, modify, delete and SFTP-test calls that take the request's HttpContext, return an int
 * and report failure as ServiceException.
 */
package com.misara.srv.sysconfig.ftp.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;

public interface FTPConfigService {
    FTPConfig getFTPAttr(FTP ftp) throws ServiceException;

    int addFTP(HttpContext context, FTP ftp) throws ServiceException;

    int modFTP(HttpContext context, FTP ftp) throws ServiceException;

    int delFTP(HttpContext context, FTP ftp) throws ServiceException;

    int testSFTP(HttpContext context, FTP ftp) throws ServiceException;
}
