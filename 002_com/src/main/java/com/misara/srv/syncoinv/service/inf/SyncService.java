/*
 * Single-method sync contract fed a SyncParam; since it is a functional interface, a lambda can
 * implement it.
 */
package com.misara.srv.syncoinv.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.syncoinv.common.model.SyncParam;

@FunctionalInterface
public interface SyncService {
    void sync(SyncParam syncParam) throws ServiceException;
}
