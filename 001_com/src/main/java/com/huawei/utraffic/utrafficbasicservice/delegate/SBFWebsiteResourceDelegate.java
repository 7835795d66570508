package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.Map;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface SBFWebsiteResourceDelegate {
    /**
     * All ids arrive in one String, and the result maps String keys to Boolean values.
     */
    Map<String, Boolean> getOperationKeyPermission(HttpContext context, String ids) throws ServiceException;
}
