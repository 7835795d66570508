/*
 * Declares reading a ParamConfig by group and param strings, and writing one back, which returns
 * an UpdateParamResponse.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.UpdateParamResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineParamServiceWebDelegate {
    ParamConfig queryParamConfig(HttpContext httpContext, String group, String param) throws ServiceException;
    /**
     * Takes the same ParamConfig type that queryParamConfig returns.
     */
    UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig param) throws ServiceException;
}
