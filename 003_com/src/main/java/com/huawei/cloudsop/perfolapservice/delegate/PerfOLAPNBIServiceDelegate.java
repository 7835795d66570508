/*
 * Declares one call that lists the resource configuration of the NBI text export.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.ResourceInfo;

import java.util.List;

/**
 * Resource configuration of the NBI text export.
 */
public interface PerfOLAPNBIServiceDelegate {
    /**
     * Takes no query input beyond the HTTP context and returns a list of ResourceInfo.
     */
    List<ResourceInfo> doGetResourceConfig(HttpContext context)
        throws ServiceException;
}
