/*
 * Declares the single inventory sync operation, which takes the HttpContext and an InvRequest,
 * returns an InvSyncResponse and reports failure as ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;

/**
 * Operations of the AdapterInvCollectorServcie resource; the implementation builds the answers.
 */
public interface AdapterInvCollectorServcieDelegate {
    InvSyncResponse syncInv(HttpContext context, InvRequest invRequest) throws ServiceException;
}
