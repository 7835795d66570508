/*
 * Queries L2VPN instance paths from the source-end controller and converts them into topology
 * pieces. generateRequestData delegates to RequestDataGenUtil. qryRoute serialises the L2 request
 * to XML and POSTs it to the controller's restconf path-inquiry operation, then stores the
 * RouteResponse back on the RequestData. convertDomainRoute reads that stored response and turns
 * each usable service path into a TopoPiece through the base class.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardParam;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.common.utils.DomainQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.GenerateRequestParam;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.TmpPathNode;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RouteResponse;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RouteServicePath;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.utils.L2vpnRouteRspUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.utils.RequestDataGenUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.XmlConvertUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("domainL2RouteService")
public class L2vpnDomainRouteServiceImpl extends AbstractDomainRouteServiceImpl {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(L2vpnDomainRouteServiceImpl.class);

    @Override
    public RequestData generateRequestData(GenerateRequestParam genReqParam) {
        return RequestDataGenUtil.generateL2vpnRequestData(genReqParam);
    }

    @Override
    public void qryRoute(RequestData requestData) throws ServiceException {
        // The request goes to the controller of the request's source end. The XML body is
        // serialised again for the log line below.
        ForwardRequest forwardRequest = new ForwardRequest(XmlConvertUtil.beanToXml(requestData.getL2Request()),
                RestForwardDefine.ContentFormat.XML);
        RouteResponse routeRsp = DomainQryUtil.qryDomainInfo(new ForwardParam(requestData.getSrcCtlId(),
                RestForwardDefine.RestMethod.POST,
                "/restconf/operations/sd-utn-service-l2vpn:inquire-l2vpn-instance-path", forwardRequest),
                RouteResponse.class);
        requestData.setL2RouteRsp(routeRsp);
        // Logged at warn level with the route type, the XML request and the JSON response of every
        // query.
        LOGGER.warn("[FaultDiagnose]: L2vpn qryDomainRoute routeType {} req {} rsp {}.",
                new Object[]{requestData.getRouteType(), XmlConvertUtil.beanToXml(requestData.getL2Request()),
                JsonUtil.toJson(routeRsp)});
    }

    @Override
    public Map<TopoRoute.RouteType, TopoPiece> convertDomainRoute(RequestData requestData,
                                                                  ConnectionInvData connInvData, String segmentId)
            throws ServiceException {
        if (requestData == null || requestData.getRouteType() == null) {
            throw new ServiceException("[FaultDiagnose]: convertDomainRoute invalid requestData.");
        }
        // An invalid response, as judged by L2vpnRouteRspUtil, yields an empty map, which the
        // query service then skips.
        if (L2vpnRouteRspUtil.isInValidResponse(requestData.getL2RouteRsp())) {
            return Collections.emptyMap();
        }
        return doConvertDomainRoute(requestData, connInvData, segmentId);
    }

    private Map<TopoRoute.RouteType, TopoPiece> doConvertDomainRoute(RequestData requestData,
                                                                     ConnectionInvData connInvData, String segmentId)
            throws ServiceException {
        Map<TopoRoute.RouteType, TopoPiece> result = new HashMap<>(TopoRoute.RouteType.values().length);
        // getRouteType combines the requested direction with each returned path to choose the
        // route type it is stored under. Paths that map to no type are dropped, and a later path
        // with the same type replaces an earlier one.
        for (RouteServicePath routeServicePath : requestData.getL2RouteRsp().getServicePaths()) {
            TopoRoute.RouteType routeType = L2vpnRouteRspUtil.getRouteType(requestData.getRouteType(), routeServicePath);
            if (routeType == null) {
                continue;
            }
            // Hops that are null or have no NE id are dropped. Each remaining hop's ingress LTP
            // becomes the input port and its egress LTP the output port.
            List<TmpPathNode> pathNodes = routeServicePath.getPaths().stream()
                    .filter(p -> p != null && StringUtils.isNotEmpty(p.getNeId()))
                    .map(p -> new TmpPathNode(p.getNeId(), p.getIngressLtpId(), p.getEgressLtpId()))
                    .collect(Collectors.toList());
            // generateDomainPiece returns null when no hops remain, so such a path adds no entry.
            TopoPiece topoPiece = generateDomainPiece(connInvData, segmentId, pathNodes, routeType);
            if (topoPiece != null) {
                result.put(routeType, topoPiece);
            }
        }
        return result;
    }
}
