package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * 回填拓扑数据
 */
public interface DiagnoseTypeBackFillService {

    /**
     * 根据查询出的诊断信息填充拓扑数据
     *
     * @param topoMap             本身拓扑数据
     * @param diagnoseReturnRoute 回收的诊断结果
     * @throws ServiceException 服务异常
     */
    void backFillTopo(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> topoMap,
                      DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException;
}
