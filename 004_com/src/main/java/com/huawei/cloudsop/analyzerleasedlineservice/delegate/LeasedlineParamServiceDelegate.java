/*
 * Declares two remote calls on a ParamConfig, a read and a write. Each takes an HttpContext and
 * may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateParamResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineParamServiceDelegate {
    /**
     * The lookup key is productCode together with stdVersion, both passed as plain Strings.
     */
    ParamConfig queryParamConfig(HttpContext httpContext, String productCode, String stdVersion) throws ServiceException;
    /**
     * Returns an UpdateParamResponse rather than the changed config.
     */
    UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig paramConfig) throws ServiceException;
}
