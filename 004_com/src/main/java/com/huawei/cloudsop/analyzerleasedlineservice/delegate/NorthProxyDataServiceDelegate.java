/*
 * Declares two query calls on MEP data. Each takes an HttpContext and may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepConfigRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface NorthProxyDataServiceDelegate {
    /**
     * The key is a service id and an NE id, both passed as plain Strings; the result comes back as
     * a ServicePmRsp.
     */
    ServicePmRsp queryExistedMep(HttpContext context, String serviceId, String neId) throws ServiceException;
    /**
     * The query fields come in one MepConfigRequest object instead of separate arguments.
     */
    NodeMepOutput queryNodeMep(HttpContext context, MepConfigRequest mepConfigRequest) throws ServiceException;
}
