/*
 * Declares a single-method contract that turns a connection's inventory data and a diagnosis step
 * into topology data keyed by route type.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * 拓扑路径生成服务
 *
 **/
@FunctionalInterface
public interface DiagnoseRouteGenService {

   /**
    * The returned map holds one TopoData per route type; failures are reported as
    * ServiceException.
    */
   Map<TopoRoute.RouteType, TopoData> generateDiagnoseRoute(ConnectionInvData connInvData, DiagnoseReturnRoute step) throws ServiceException;

}
