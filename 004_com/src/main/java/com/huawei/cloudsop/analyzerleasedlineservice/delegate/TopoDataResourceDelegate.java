package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TopoDataResourceDelegate {
    /**
     * dataType and ip are passed as separate strings beside the TopoRequest.
     */
    TopoDataResp getTopoDataInfo(HttpContext hc, TopoRequest topoReq, String dataType, String ip) throws ServiceException;
}
