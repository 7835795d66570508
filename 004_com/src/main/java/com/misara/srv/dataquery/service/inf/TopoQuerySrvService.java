package com.misara.srv.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;

import org.springframework.stereotype.Service;

/**
 * 拓扑信息查询接口
 *
 */
@FunctionalInterface
@Service
public interface TopoQuerySrvService {
    /**
     * 拓扑信息
     *
     * @param topoRequest 拓扑查询请求
     * @return 拓扑数据
     */
    TopoDataResp getTopoDataInfo(TopoRequest topoRequest, String clientAppId, String context)
        throws ServiceException;
}
