/*
 * Functional contract that updates the given resource instance IDs under a sync parameter and may
 * throw ServiceException.
 */
package com.misara.srv.syncoinv.compute.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.syncoinv.common.model.SyncParam;

import java.util.Collection;

@FunctionalInterface
public interface ComputeService {
    public void update(Collection<String> resInsIds, SyncParam syncParam) throws ServiceException;
}
