package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineInventoryResourceWebDelegate {
    /**
     * invContext is a string passed beside the request body object.
     */
    InventoryResponse qryInvData(HttpContext httpContext, String invContext, InventoryRequest reqData) throws ServiceException;
}
