/*
 * Collects domain-level work routes for every segment of a connection as segment id → (route type
 * → topology piece). Each segment chooses the L3 or L2 route service, builds its per-direction
 * requests and handles them in parallel. Each request is queried and converted into pieces in that
 * order. Segments and requests run on parallel streams; one that fails is logged and left out
 * instead of failing the whole call.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.DomainRouteQryService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.DomainRouteService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class DomainRouteQryServiceImpl implements DomainRouteQryService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainRouteQryServiceImpl.class);

    @Autowired
    @Qualifier("domainL2RouteService")
    private DomainRouteService domainL2RouteService;

    @Autowired
    @Qualifier("domainL3RouteService")
    private DomainRouteService domainL3RouteService;

    @Override
    public Map<String, Map<TopoRoute.RouteType, TopoPiece>> qryDomainRoute(ConnectionInvData connInvData)
            throws ServiceException {
        // Only a null object or a null segment-order map is rejected here. The order map's keys
        // decide which segments are queried.
        if (connInvData == null || connInvData.getSegmentOrderMap() == null) {
            LOGGER.error("invalid connectionInvData.");
            throw new ServiceException("invalid connectionInvData.");
        }
        // filled from a parallel stream, so access has to be synchronized
        Map<String, Map<TopoRoute.RouteType, TopoPiece>> results = Collections.synchronizedMap(
                new HashMap<>(connInvData.getSegmentOrderMap().size()));
        connInvData.getSegmentOrderMap().keySet().parallelStream().forEach(segmentId -> {
            try {
                // A segment that throws is only logged and never gets a key. A segment whose
                // requests all fail or are skipped still gets an entry, but with an empty map.
                results.put(segmentId, qrySegmentPiece(segmentId, connInvData));
            } catch (ServiceException e) {
                LOGGER.error("qryDomainTopoPiece failed.", e);
            }
        });
        return results;
    }

    private Map<TopoRoute.RouteType, TopoPiece> qrySegmentPiece(String segmentId, ConnectionInvData connInvData)
            throws ServiceException {
        DomainRouteService domainRouteService = getDomainRouteService(connInvData, segmentId);
        // Always requests the LSP path layer. The returned map holds one request per direction,
        // WORK_AZ and WORK_ZA.
        Map<TopoRoute.RouteType, RequestData> requestMap = domainRouteService.buildRequestData(segmentId,
                TopoConstant.PathLayer.LSP, connInvData);
        // filled from a parallel stream, so access has to be synchronized
        Map<TopoRoute.RouteType, TopoPiece> results = Collections.synchronizedMap(
                new HashMap<>(TopoRoute.RouteType.values().length));
        // One request can yield pieces for several route types, since the converter picks the type
        // per returned path. They are merged into a single map for the segment.
        requestMap.entrySet().parallelStream().forEach(reqEntry -> {
            try {
                Map<TopoRoute.RouteType, TopoPiece> topoPieces = qryDomainRoute(domainRouteService, segmentId,
                        connInvData, reqEntry.getValue());
                if (MapUtils.isNotEmpty(topoPieces)) {
                    results.putAll(topoPieces);
                }
            } catch (ServiceException e) {
                LOGGER.error("qryDomainRoute failed.", e);
            }
        });
        return results;
    }

    private DomainRouteService getDomainRouteService(ConnectionInvData connInvData, String segmentId)
            throws ServiceException {
        // An L3VPN segment goes to the L3 service; every other segment, including one not flagged
        // as L3, falls back to the L2 service.
        return connInvData.isL3Vpn(segmentId) ? domainL3RouteService : domainL2RouteService;
    }

    private Map<TopoRoute.RouteType, TopoPiece> qryDomainRoute(DomainRouteService domainRouteService,
                                                               String segmentId,
                                                               ConnectionInvData connInvData,
                                                               RequestData requestData) throws ServiceException {
        // A request whose source and destination coincide is not sent, and its direction
        // contributes no pieces.
        if (requestData.isSameSrcDst()) {
            LOGGER.info("[CommonInfo]: isSameSrcDst requestData {}", JsonUtil.toJson(requestData));
            return Collections.emptyMap();
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: requestData {}", JsonUtil.toJson(requestData));
        }
        // qryRoute stores the response inside requestData, and convertDomainRoute reads it from
        // there. The query must therefore run first, and the second log line shows the request
        // with its response attached.
        domainRouteService.qryRoute(requestData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: requestData {}", JsonUtil.toJson(requestData));
        }
        Map<TopoRoute.RouteType, TopoPiece> topoPieces = domainRouteService.convertDomainRoute(requestData,
                connInvData, segmentId);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: topoPieces {}", JsonUtil.toJson(topoPieces));
        }
        return topoPieces;
    }
}
