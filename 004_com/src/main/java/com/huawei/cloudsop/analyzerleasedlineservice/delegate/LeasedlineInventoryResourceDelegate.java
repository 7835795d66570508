package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineInventoryResourceDelegate {
    /**
     * Declares ServiceException, so callers must catch or rethrow it. func is a free string, not
     * an enum.
     */
    InventoryResponse qryInvData(HttpContext context, String func, InventoryRequest inventoryRequest) throws ServiceException;
}
