package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.FTPResourceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.misara.srv.sysconfig.ftp.service.inf.FTPConfigService;
import com.misara.srv.sysconfig.ftp.util.SpecialCharEscape;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FTPResourceDelegateImpl implements FTPResourceDelegate {
    /**
     * One shared escaper instance is used by all requests.
     */
    private static final SpecialCharEscape SPCLCHK = new SpecialCharEscape();
    /**
     * The Interface of FTPConfigService
     */
    @Autowired
    private FTPConfigService ftpConfigService;

    public FTPResourceDelegateImpl() {
    }

    /**
     * add the FTPconfig information.
     *
     * @param httpRequestConext httpRequestContext
     * @param propDetai ftpconfig information
     * @return Integer Ftp account ID
     * @throws ServiceException service failure
     */
    public Integer addFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException {
        // The body is unescaped before JSON parsing, since the incoming text may carry escaped
        // characters.
        String fmtFtpDetls = SPCLCHK.unescape(propDetai);
        FTP obj = changeToMapper(fmtFtpDetls);
        return ftpConfigService.addFTP(httpRequestConext, obj);
    }

    /**
     * Delete the FTPconfig information.
     *
     * @param httpRequestConext httpRequestContext
     * @param propDetai ftpconfig information
     * @return Integer Ftp account ID
     * @throws ServiceException service failure
     */
    @Override
    public Integer delFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException {
        String fmtFtpDetls = SPCLCHK.unescape(propDetai);
        FTP obj = changeToMapper(fmtFtpDetls);
        return ftpConfigService.delFTP(httpRequestConext, obj);
    }

    /**
     * Get the FTPconfig transferType information.
     *
     * @param httpRequestConext httpRequestContext
     * @param ftptype ftptype
     * @return FTPConfig ftpconfigaccount
     * @throws ServiceException service failure
     */
    @Override
    public FTPConfig getFTPAttr(HttpContext httpRequestConext, String ftptype)
        throws ServiceException {
        // ftptype may be either a plain integer account type or a JSON FTP object.
        String fmtFtpType = SPCLCHK.unescape(ftptype);
        FTP ftpDetails = new FTP();
        try {
            // For example "2" sets only the account type; any non-integer text falls through to
            // JSON parsing.
            int usrIntType = Integer.parseInt(fmtFtpType);
            ftpDetails.setFtpAccountType(usrIntType);
        } catch (NumberFormatException ex) {
            // not a plain account type, so treat it as a JSON FTP object
            ftpDetails = changeToMapper(fmtFtpType);
            // Both parse attempts failed, so the original number format error is reported as the
            // cause.
            if (null == ftpDetails) {
                throw new ServiceException(ex);
            }
        }

        return ftpConfigService.getFTPAttr(ftpDetails);
    }

    /**
     * modify the FTPconfig information.
     *
     * @param httpRequestConext httpRequestContext
     * @param propDetai ftpconfig information
     * @return Integer Ftp account ID
     * @throws ServiceException service failure
     */
    @Override
    public Integer modFTP(HttpContext httpRequestConext, String propDetai) throws ServiceException {
        String fmtFtpDetls = SPCLCHK.unescape(propDetai);
        FTP obj = changeToMapper(fmtFtpDetls);
        return ftpConfigService.modFTP(httpRequestConext, obj);
    }

    /**
     * testSFTP the FTPconfig information.
     *
     * @param httpRequestConext httpRequestContext
     * @param propDetai ftpconfig information
     * @return Integer resultcode
     * @throws ServiceException service failure
     */
    @Override
    public Integer testSFTP(HttpContext httpRequestConext, String propDetai)
        throws ServiceException {
        String fmtFtpDetls = SPCLCHK.unescape(propDetai);
        FTP obj = changeToMapper(fmtFtpDetls);
        return ftpConfigService.testSFTP(httpRequestConext, obj);
    }

    /**
     * change string to FTP object
     *
     * @param ftpObj string ftp info
     * @return FTP object
     */
    private FTP changeToMapper(String ftpObj) throws ServiceException {
        FTP obj;
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Polymorphic type handling is turned off so the JSON cannot choose which classes get
            // created.
            mapper.deactivateDefaultTyping();
            // Input that is not valid JSON for FTP becomes a ServiceException; the JSON literal
            // null yields a null result.
            obj = mapper.readValue(ftpObj, FTP.class);
        } catch (IOException e) {
            throw new ServiceException(e);
        }
        return obj;
    }

    /**
     * get ftpConfigService
     */
    public FTPConfigService getFtpConfigService() {
        return ftpConfigService;
    }

    /**
     * set ftpConfigService
     */
    public void setFtpConfigService(FTPConfigService ftpConfigService) {
        this.ftpConfigService = ftpConfigService;
    }
}
