/*
 * Returns topology data by passing the request body, data type and IP straight to the topology
 * query service, ignoring the HTTP context.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TopoDataResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;
import com.misara.srv.dataquery.service.inf.TopoQuerySrvService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopoDataResourceDelegateImpl implements TopoDataResourceDelegate {
    @Autowired
    private TopoQuerySrvService topoQuerySrvService;

    /**
     * All three values are forwarded unchecked, so nulls or unknown data types are handled only by
     * the service.
     */
    @Override
    public TopoDataResp getTopoDataInfo(HttpContext hc, TopoRequest topoReq, String dataType, String ip) throws ServiceException {
        return topoQuerySrvService.getTopoDataInfo(topoReq,dataType,ip);
    }
}
