/*
 * Builds pseudowire paths for a connection. For each segment in the segment order map, it asks the
 * injected domain route service for request data per route type, queries those requests, and turns
 * each response into a PwRoute that maps each role to an ordered list of NE ids. Segments and
 * route types run on parallel streams, so the shared result maps are synchronized. A
 * ServiceException on one segment or route type is logged and skipped, so the result can be
 * partial. L3VPN segments, requests whose source and destination match, and responses with no
 * valid path add nothing.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.L2Request;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RoutePath;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RouteServicePath;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.DomainRouteService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.L2vpnPwPathQryService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.utils.L2vpnRouteRspUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class L2vpnPwPathQryServiceImpl implements L2vpnPwPathQryService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(L2vpnPwPathQryServiceImpl.class);

    @Autowired
    @Qualifier("domainL2RouteService")
    private DomainRouteService domainRouteService;

    @Override
    public Map<String, Map<TopoRoute.RouteType, PwRoute>> qryAllPwPath(ConnectionInvData connInvData) {
        // A null connection or an empty segment order map returns an empty immutable map, so
        // callers must not write to the result in that case.
        if (!Optional.ofNullable(connInvData)
                .map(ConnectionInvData::getSegmentOrderMap)
                .filter(MapUtils::isNotEmpty)
                .isPresent()) {
            return Collections.emptyMap();
        }
        // Parallel workers put into this map at the same time, so it must be synchronized; the
        // initial capacity is the number of segments.
        Map<String, Map<TopoRoute.RouteType, PwRoute>> resultMap = Collections.synchronizedMap(
                new HashMap<>(connInvData.getSegmentOrderMap().size()));
        // 按域查询route, 可并发
        connInvData.getSegmentOrderMap().keySet().parallelStream().forEach((segmentId) -> {
            try {
                Map<TopoRoute.RouteType, PwRoute> pwRouteMap = qryPwPath(segmentId, connInvData);
                // Only non-empty route maps are stored, so a missing segment key means either no
                // usable path or a logged failure.
                if (MapUtils.isNotEmpty(pwRouteMap)) {
                    resultMap.put(segmentId, pwRouteMap);
                }
            } catch (ServiceException e) {
                LOGGER.error(String.format("[Error]: qry segmentId %s PwPath failed.", segmentId), e);
            }
        });
        return resultMap;
    }

    @Override
    public Map<TopoRoute.RouteType, PwRoute> qryPwPath(String segmentId, ConnectionInvData connInvData) throws ServiceException {
        // L3VPN segments have no pseudowire layer, so they give an empty map instead of a query.
        if (connInvData.isL3Vpn(segmentId)) {
            return Collections.emptyMap();
        }
        Map<TopoRoute.RouteType, RequestData> requestMap = domainRouteService.buildRequestData(segmentId,
                TopoConstant.PathLayer.PW, connInvData);
        Map<TopoRoute.RouteType, PwRoute> results = Collections.synchronizedMap(
                new HashMap<>(TopoRoute.RouteType.values().length));
        // Each route type's request is queried in parallel, and null routes are left out of the
        // results.
        requestMap.entrySet().parallelStream().forEach((reqEntry) -> {
            try {
                PwRoute pwRoute = qryPwRoute(segmentId, connInvData, reqEntry.getValue());
                if (pwRoute != null) {
                    results.put(reqEntry.getKey(), pwRoute);
                }
            } catch (ServiceException e) {
                LOGGER.error(String.format("[Error]: qry segmentId %s routeType %s PwPath failed.",
                        segmentId, reqEntry.getKey()), e);
            }
        });
        return results;
    }

    private PwRoute qryPwRoute(String segmentId, ConnectionInvData connInvData, RequestData requestData) throws ServiceException {
        // When source and destination are the same, no remote query is made and the route type
        // gets no entry.
        if (requestData.isSameSrcDst()) {
            LOGGER.warn("[CommonInfo]: qry segmentId {} routeType {} PwRoutes isSameSrcDst.",
                    segmentId, requestData.getRouteType());
            return null;
        }
        // buildPwRoute reads the L2 response from requestData, so this call must come first and
        // store that response there.
        domainRouteService.qryRoute(requestData);
        // The guard avoids JSON-serializing the request when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: requestData {}", JsonUtil.toJson(requestData));
        }
        PwRoute pwRoute = buildPwRoute(requestData, connInvData, segmentId);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: topoPieces {}", JsonUtil.toJson(pwRoute));
        }
        return pwRoute;
    }

    /**
     * Throws on a missing request or route type, but returns null for an invalid response or when
     * no service path passes the checks.
     */
    public PwRoute buildPwRoute(RequestData requestData, ConnectionInvData connInvData, String segmentId) throws ServiceException {
        if (requestData == null || requestData.getRouteType() == null) {
            throw new ServiceException("[CommonInfo]: getPwRoutes invalid requestData.");
        }
        if (L2vpnRouteRspUtil.isInValidResponse(requestData.getL2RouteRsp())) {
            return null;
        }
        Map<TopoRoute.Role, List<String>> rolePaths = new HashMap<>(TopoRoute.Role.values().length);
        for (RouteServicePath routeServicePath : requestData.getL2RouteRsp().getServicePaths()) {
            // The concrete route type comes from the request's route type together with this
            // service path; paths it cannot resolve are logged and skipped.
            TopoRoute.RouteType routeType = L2vpnRouteRspUtil.getRouteType(requestData.getRouteType(), routeServicePath);
            if (routeType == null) {
                LOGGER.error("[Error]: getRouteType failed. {}", JsonUtil.toJson(routeServicePath));
                continue;
            }
            if (!isVaildPwRoutePath(routeServicePath, requestData.getL2Request())) {
                LOGGER.error("[Error]: is invalid pw route path. {}", JsonUtil.toJson(routeServicePath));
                continue;
            }
            // The key is the role, so a later path with the same role replaces an earlier one.
            rolePaths.put(routeType.getRole(), generateNetiveIds(routeServicePath, routeType));
        }
        if (MapUtils.isEmpty(rolePaths)) {
            return null;
        }
        return new PwRoute(rolePaths);
    }

    /**
     * A path is valid only if its path layer equals the request's, it has more than one hop, and
     * every hop has a non-empty NE id; for example, [A] fails and [A, ""] fails.
     */
    private boolean isVaildPwRoutePath(RouteServicePath routeServicePath, L2Request routeRequest) {
        return Optional.ofNullable(routeServicePath)
                .filter(v -> StringUtils.equals(v.getPathLayer(), routeRequest.getPathLayer()))
                .map(RouteServicePath::getPaths)
                .filter(v -> v.size() > 1)
                .filter(v -> v.stream().allMatch(r -> StringUtils.isNotEmpty(r.getNeId())))
                .isPresent();
    }

    /**
     * NE ids keep hop order unless the route type runs dstToSrc; for example, hops A, B, C become
     * [C, B, A].
     */
    private List<String> generateNetiveIds(RouteServicePath routeServicePath, TopoRoute.RouteType routeType) {
        List<String> result = routeServicePath.getPaths().stream().map(RoutePath::getNeId).collect(Collectors.toList());
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(result);
        }
        return result;
    }
}
