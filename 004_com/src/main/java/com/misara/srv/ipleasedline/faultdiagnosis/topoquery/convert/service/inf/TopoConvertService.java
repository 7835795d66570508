/*
 * Single-method contract for producing topology data keyed by route type, for a given topology
 * level, from a connection's cached data, throwing ServiceException on failure.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

@FunctionalInterface
public interface TopoConvertService {
    Map<TopoRoute.RouteType, TopoData> generateTopo(TopoLevel topoLevel,
                                                    ConnectionCacheData connCacheData) throws ServiceException;
}
