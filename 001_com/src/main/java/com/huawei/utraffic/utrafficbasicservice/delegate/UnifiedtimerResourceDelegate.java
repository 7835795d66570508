package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface UnifiedtimerResourceDelegate {
    /**
     * Takes only the context and returns nothing, so failure surfaces only as ServiceException.
     */
    void cronTimer(HttpContext context) throws ServiceException;
}
