/*
 * Answers the inventory sync call by passing the request body straight to the injected trigger
 * service and returning that service's response unchanged.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.AdapterInvCollectorServcieDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import com.misara.srv.invcollector.service.inf.AdapterInvColTriggleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdapterInvCollectorServcieDelegateImpl implements AdapterInvCollectorServcieDelegate {
    @Autowired
    private AdapterInvColTriggleService adapterInvColTriggleService;

    @Override
    public InvSyncResponse syncInv(HttpContext context, InvRequest invRequest) throws ServiceException {
        return adapterInvColTriggleService.syncInv(invRequest);
    }

}
