package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * 拓扑回填接口
 */
public interface TopoLevelBackFillService {

    /**
     * 拓扑等级上卷数据填充
     *
     * @param topoMap             原始拓扑数据
     * @param diagnoseReturnRoute 当前等级诊断结果
     * @throws ServiceException 服务异常
     */
    void backFillTopo(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> topoMap,
                      DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException;

}
