/*
 * Web-layer delegate for topology data. It converts the website TopoRequest into the service-model
 * TopoRequest and calls TopoQuerySrvService with the query name and priority unchanged. It then
 * deep-copies the result into the website TopoDataResp. The HttpContext parameter is accepted but
 * not used.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TopoDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoRequest;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.dataquery.service.inf.TopoQuerySrvService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 拓扑数据接口
 *
 */
@Service
public class TopoDataResourceWebDelegateImpl implements TopoDataResourceWebDelegate {
    @Autowired
    private TopoQuerySrvService topoQuerySrvService;

    /**
     * 获取拓扑数据
     *
     * @param context   上下文
     * @param topoReq   拓扑请求
     * @param queryName 查询名称
     * @param priority  优先级
     * @return 拓扑数据
     * @throws ServiceException 异常
     */
    @Override
    public TopoDataResp getTopoDataInfo(HttpContext context, TopoRequest topoReq, String queryName, String priority) throws ServiceException {
        // Only the request and the response are converted; queryName and priority pass through
        // without checks, defaults or logging at this layer.
        return CopyUtil.deepCopy(topoQuerySrvService.getTopoDataInfo(CopyUtil.deepCopy(topoReq, com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest.class), queryName, priority), TopoDataResp.class);
    }
}
