package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoRequest;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TopoDataResourceWebDelegate {
    /**
     * queryName and priority are plain strings, and this interface fixes no allowed values for
     * them.
     */
    TopoDataResp getTopoDataInfo(HttpContext context, TopoRequest topoReq, String queryName, String priority) throws ServiceException;
}
