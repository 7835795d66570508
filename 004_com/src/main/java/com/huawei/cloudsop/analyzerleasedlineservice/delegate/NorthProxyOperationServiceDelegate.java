/*
 * Declares three MEP write calls: create, delete and modify. None returns a value, so the caller
 * learns of failure through the thrown ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepModifyParam;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface NorthProxyOperationServiceDelegate {
    void createMep(HttpContext context, CreateEthmepRequest createEthmepRequest) throws ServiceException;
    /**
     * Deletion takes the same serviceId and neId pair that
     * NorthProxyDataServiceDelegate.queryExistedMep takes.
     */
    void deleteMep(HttpContext context, String serviceId, String neId) throws ServiceException;
    /**
     * neId is passed apart from the MepModifyParam body.
     */
    void modifyMep(HttpContext context, MepModifyParam mepModifyParam, String neId) throws ServiceException;
}
