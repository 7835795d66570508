/*
 * Builds the domain-level route piece for a connection from domain routes queried for its
 * inventory data, and decides whether protection applies. It plugs into AbstractConvertService by
 * overriding generateTopoPiece and fillOtherInfo. The query result, grouped per outer string key
 * into route-type-to-piece maps, is passed unchanged to RouteTypePieceUtil. Protection comes from
 * the inventory flag or from any protection route found in the query result. fillOtherInfo adds
 * nothing at this level.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.RouteTypePiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.utils.RouteTypePieceUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.DomainRouteQryService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("domainTopoConvertService")
public class DomainTopoConvertServiceImpl extends AbstractConvertService {
    private static final OssLog LOGGER
            = OssLogFactory.getLogger(DomainTopoConvertServiceImpl.class);

    @Autowired
    private DomainRouteQryService domainRouteQryService;

    @Override
    protected RouteTypePiece generateTopoPiece(ConnectionInvData connInvData) throws ServiceException {

        // The outer map is keyed by string, and each inner map pairs a route type with the piece
        // found for it.
        Map<String, Map<TopoRoute.RouteType, TopoPiece>> domainRouteMap
                = domainRouteQryService.qryDomainRoute(connInvData);

        // The scan of the route map runs only when the inventory flag is false, because `||`
        // short-circuits.
        boolean hasPro = connInvData.isHasPro() || hasProRoute(domainRouteMap);
        return RouteTypePieceUtil.generateRouteTypePiece(connInvData, TopoLevel.DOMAIN, domainRouteMap, hasPro);
    }

    @Override
    protected void fillOtherInfo(TopoData topoData, ConnectionCacheData connCacheData) {
    }

    /**
     * Walks the inner maps returned by LevelTopoUtil.getNotNullElement and returns true at the
     * first one holding a PRO_AZ or PRO_ZA key. The key alone counts, even if its piece is null.
     * An empty route map gives false, and the info line is logged at most once per call.
     */
    private boolean hasProRoute(Map<String, Map<TopoRoute.RouteType, TopoPiece>> domainRouteMap) {
        boolean result = false;
        for (Map<TopoRoute.RouteType, TopoPiece> routePiece : LevelTopoUtil.getNotNullElement(domainRouteMap)) {
            if (routePiece.containsKey(TopoRoute.RouteType.PRO_AZ)
                    || routePiece.containsKey(TopoRoute.RouteType.PRO_ZA)) {
                result = true;
                LOGGER.info("[FaultDiagnose]: domain has pro.");
                break;
            }
        }
        return result;
    }
}
