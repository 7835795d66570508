/*
 * Spring component that answers operation permission checks by handing the ids string and the
 * HttpContext to the injected PermissionResource and returning its map of results.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.SBFWebsiteResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.impl.resource.PermissionResource;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网络业务服务器资源托管类实现
 * 
 */
@Component
public class SBFWebsiteResourceDelegateImpl implements
        SBFWebsiteResourceDelegate {

    /**
     * 权限资源对象
     */
    @Autowired
    private PermissionResource permissionResource;

    /**
     * 查询id为ids的某一组的操作权限。
     * 
     */
    @Override
    public Map<String, Boolean> getOperationKeyPermission(
            final HttpContext httpContext, final String ids)
            throws ServiceException {
        // The argument order changes for this call, with ids first and then the context. The map's
        // keys and values come entirely from PermissionResource.
        return permissionResource.doCheckOperationKeyPermission(ids,
                httpContext);
    }

}
