package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

// 标注逻辑接口
@FunctionalInterface
public interface TopoMarkService {

    // 给拓扑标注
    void markTopo(ConnectionCacheData connCacheData, TopoLevel topoLevel, ConnectionTopoReq req) throws ServiceException;
}
