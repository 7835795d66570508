/*
 * Forwards leased-line inventory queries to the injected InventoryDataQueryService.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineInventoryResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryResponse;
import com.misara.srv.dataquery.service.inf.InventoryDataQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineInventoryResourceDelegateImpl implements LeasedlineInventoryResourceDelegate {
    /**
     * Injected by type, with no qualifier.
     */
    @Autowired
    private InventoryDataQueryService inventoryDataQueryService;
    @Override
    public InventoryResponse qryInvData(HttpContext context, String func, InventoryRequest inventoryRequest) throws ServiceException {
        // func and the request body go to the service unchanged and in that order; the HTTP
        // context is dropped, and the service's response or ServiceException is returned as is.
        return inventoryDataQueryService.qryInvData(func, inventoryRequest);
    }
}
