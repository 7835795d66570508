/*
 * Serves MEP queries by calling NorthProxyService: one query for the existing MEP of a serviceId
 * and neId, and one for the MEPs of a node described in the request body.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.NorthProxyDataServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepConfigRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;
import com.huawei.utraffic.srv.crossdomain.northproxy.service.inf.NorthProxyService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class NorthProxyDataServiceDelegateImpl implements NorthProxyDataServiceDelegate{
    @Autowired
    private NorthProxyService northProxyService;
    @Override
    public ServicePmRsp queryExistedMep(HttpContext context, String serviceId, String neId)
            throws ServiceException {
        // serviceId and neId are forwarded unchecked.
        return northProxyService.queryExistedMep(serviceId,neId);
    }
    @Override
    public NodeMepOutput queryNodeMep(HttpContext context, MepConfigRequest mepConfigRequest)
            throws ServiceException {
        // Both nodeIpInfo and neId must be non-null and non-empty; mepConfigRequest itself must
        // not be null, or the getter call throws NullPointerException.
        if(StringUtils.isNotEmpty(mepConfigRequest.getNodeIpInfo())&&StringUtils.isNotEmpty(mepConfigRequest.getNeId())){
            return northProxyService.queryNodeMep(mepConfigRequest.getNodeIpInfo(),mepConfigRequest.getNeId());
        }else{
            // Otherwise the response status becomes 404 and null is returned instead of throwing;
            // for example, neId "" with nodeIpInfo set gives 404 and no service call.
            context.setResponseStatus(HttpStatus.NOT_FOUND.value());
            return null;
        }
    }
}
