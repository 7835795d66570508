package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.FTPConfigServiceWebROAResDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;
import com.misara.app.ftpconfig.inf.FTPConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * FTP configuration Web service restful interface delegate Implementation.
 *
 */

@Component
public class FTPConfigServiceWebROAResDelegateImpl implements FTPConfigServiceWebROAResDelegate {

    /**
     * URI path
     */
    private static final String MISARA_APP_SYSCONFIG_FTPCONFIG =
            "misara/app/sysconfig/ftpconfig";

    /**
     * CONSTRUCTOR
     */
    public FTPConfigServiceWebROAResDelegateImpl() {
        super();
    }

    /**
     * FTP configuration service
     */
    @Autowired
    private FTPConfigService fTPConfigService;

    /**
     * get fTPConfigService
     */
    public FTPConfigService getfTPConfigService() {
        return fTPConfigService;
    }

    /**
     * set fTPConfigService
     */
    public void setfTPConfigService(FTPConfigService fTPConfigService) {
        this.fTPConfigService = fTPConfigService;
    }

    /**
     * 获取资源路径
     * 
     * @return String
     */
    @Override
    public String getResUri() {
        // Resource path this delegate is registered under; changing it changes the REST URI.
        return MISARA_APP_SYSCONFIG_FTPCONFIG;
    }

    /**
     * add the FTPconfig information.
     * 
     * @param httpContext httpcontext
     * @param inputStreamStr ftpconfig information
     * @throws ServiceException service failure
     * @return Integer Ftp account ID
     */
    @Override
    public Integer addFTP(HttpContext httpContext, String inputStreamStr)
            throws ServiceException {
        // The raw request body is forwarded unchanged; parsing and validation happen in the
        // service.
        return fTPConfigService.addFTP(httpContext, inputStreamStr);
    }

    /**
     * delete the FTPconfig information.
     * 
     * @param httpContext httpcontext
     * @param inputStreamStr ftpconfig information
     * @throws ServiceException service failure
     * @return Integer Ftp account ID
     */
    @Override
    public Integer delFTP(HttpContext httpContext, String inputStreamStr)
            throws ServiceException {
        // Raw body is forwarded; the service decides what identifies the account to delete.
        return fTPConfigService.delFTP(httpContext, inputStreamStr);
    }

    /**
     * @param httpContext httpcontext
     * @param ftptype ftp type
     * @return FTPConfig ftp configuration
     * @throws ServiceException service failure
     */
    @Override
    public FTPConfig getFTPAttr(HttpContext httpContext, String ftptype)
            throws ServiceException {
        // The HTTP context is not passed on here, unlike the other operations.
        return fTPConfigService.getFTPAttr(ftptype);
    }

    /**
     * modify the FTPconfig information.
     * 
     * @param httpContext httpcontext
     * @param inputStreamStr ftpconfig information
     * @return Integer operation status
     * @throws ServiceException service failure
     */
    @Override
    public Integer modFTP(HttpContext httpContext, String inputStreamStr)
            throws ServiceException {
        // Raw body is forwarded unchanged to the service.
        return fTPConfigService.modFTP(httpContext, inputStreamStr);
    }

    /**
     * testSFTP the FTPconfig information.
     * 
     * @param httpContext httpcontext
     * @param inputStreamStr ftpconfig information
     * @return Integer result code
     * @throws ServiceException service failure
     */
    @Override
    public Integer testSFTP(HttpContext httpContext, String inputStreamStr)
            throws ServiceException {
        // Raw body is forwarded unchanged to the service.
        return fTPConfigService.testSFTP(httpContext, inputStreamStr);
    }

    /**
     * get LCList configure information.
     * 
     * @param httpContext httpcontext
     * @return LCList configure information
     * @throws ServiceException service failure
     */
    @Override
    public LCList getLCList(HttpContext httpContext) throws ServiceException {
        return fTPConfigService.getLCList(httpContext);
    }

}
