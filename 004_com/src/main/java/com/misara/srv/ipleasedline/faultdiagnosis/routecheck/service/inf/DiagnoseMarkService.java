package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * 诊断拓扑数据标记
 *
 **/
@FunctionalInterface
public interface DiagnoseMarkService {

    /**
     * 根据诊断结果，标记拓扑
     *
     * @param topoMap 拓扑
     * @param routeReturn 诊断结果
     * @throws ServiceException
     */
    void markTopo(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> topoMap, DiagnoseReturnRoute routeReturn) throws ServiceException;

}
