package com.misara.app.sysconfig.license.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * getlicense interface.
 *
 * 
 */
public interface IUTrafficLicense {

    /**
     * get support domains list
     * 
     * @return list all domains
     * @throws ServiceException unexpected exception
     */
    public List<String> getSupportDomainlist(String appId) throws ServiceException;

    /**
     * get selected domains.
     * 
     * @param httpServletRequest servlet request.
     * @return list checked Domains
     * @throws ServiceException unexpected exception
     */
    public List<String> getSelectDomainlist(HttpServletRequest httpServletRequest, String appId) throws ServiceException;

    /**
     * modify supported domains.
     * 
     * @param oCheckedDomainsInfo checked domains info
     * @param httpServletRequest httpServletRequest
     * @throws ServiceException unexpected exception
     */
    public void updateDomainByMap(HttpServletRequest httpServletRequest, CheckedDomainsInfo oCheckedDomainsInfo)
            throws ServiceException;
    
    /**
     * get all resourcekeys
     * @return resource keys
     * @throws ServiceException unexpect exception
     */
    public List<String> getResourceKeys() throws ServiceException;
}
