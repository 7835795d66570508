package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.pubbean.cert.CertCheckParam;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads and updates the certificate expiry alarm configuration; the update receives the servlet
 * request so the implementation can use the caller's request data.
 */
public interface ICertCheckService {

    /**
     * 更新证书有效期告警配置项.
     *
     * @param certParam certparam
     * @param request request
     * @return boolean
     * @throws ServiceException serviceexception
     */
    boolean updateCertCheckParam(CertCheckParam certParam, HttpServletRequest request) throws ServiceException;

    /**
     * 获取证书有效期告警配置项.
     *
     * @return certParam
     * @throws ServiceException serviceexception
     */
    CertCheckParam getCertCheckParam() throws ServiceException;
}
