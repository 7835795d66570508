/*
 * Declares the health check of the service.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Health check of the service.
 */
public interface PerfOLAPServiceHealthDelegate {
    /**
     * Returns nothing; a failed check can surface only by throwing ServiceException.
     */
    void healthCheck(HttpContext context)
        throws ServiceException;
}
