/*
 * Implements the L3VPN version of the domain route service, registered as "domainL3RouteService".
 * It has three steps. generateRequestData builds a RequestData for one route type from the source
 * and destination items. qryRoute posts the request's L3Request as JSON through the source
 * controller's forward API and stores the parsed response back on the same RequestData.
 * convertDomainRoute then turns each VPN path in that response into a TopoPiece keyed by route
 * type, using the inherited generateDomainPiece. The calls must run in that order, because each
 * step reads what the one before it wrote.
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
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.GenerateRequestParam;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.TmpPathNode;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.L3Request;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.QueryL3vpnTnlPathRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.VpnPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("domainL3RouteService")
public class L3vpnDomainRouteServiceImpl extends AbstractDomainRouteServiceImpl {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(L3vpnDomainRouteServiceImpl.class);

    @Override
    protected RequestData generateRequestData(GenerateRequestParam genReqParam) {
        RequestData requestData = new RequestData();
        requestData.setRouteType(genReqParam.getRouteType());
        // When both ends are on the same NE, only the route type and the same-source-destination
        // flag are set; controller ids, VPN type and the L3Request stay unset.
        if (StringUtils.equals(genReqParam.getSrcDataItem().getNeId(), genReqParam.getDstDataItem().getNeId())) {
            requestData.setSameSrcDst(true);
        } else {
            requestData.setSrcCtlId(genReqParam.getSrcDataItem().getCtrlId());
            requestData.setDstCtlId(genReqParam.getDstDataItem().getCtrlId());
            L3Request l3Request = new L3Request();
            // The VPN id is the domain's service id, and the ingress and egress access ids come
            // from the source and destination items' AC ids.
            l3Request.setVpnId(genReqParam.getDomainData().getServiceId());
            l3Request.setIngressAccessId(genReqParam.getSrcDataItem().getAcId());
            l3Request.setEgressAccessId(genReqParam.getDstDataItem().getAcId());
            requestData.setVpnType(TopoConstant.VpnType.L3VPN);
            requestData.setL3Request(l3Request);
        }
        return requestData;
    }

    @Override
    public void qryRoute(RequestData requestData) throws ServiceException {
        ForwardRequest forwardRequest = new ForwardRequest(JsonUtil.toJson(requestData.getL3Request()));
        // The query goes only to the source controller; the destination controller id set earlier
        // is not used here.
        QueryL3vpnTnlPathRsp l3RouteRsp = DomainQryUtil.qryDomainInfo(new ForwardParam(requestData.getSrcCtlId(),
                RestForwardDefine.RestMethod.POST,
                "/rest/vpnrfsfulfillmentservice/v1/rfsservice/l3vpn/queryL3vpnTnlPath",
                forwardRequest), QueryL3vpnTnlPathRsp.class);
        requestData.setL3RouteRsp(l3RouteRsp);
        LOGGER.warn("[CommonInfo]: L3vpn qryDomainRoute req {} rsp {}.",
                JsonUtil.toJson(requestData.getL3Request()),
                JsonUtil.toJson(l3RouteRsp));
    }


    @Override
    public Map<TopoRoute.RouteType, TopoPiece> convertDomainRoute(RequestData requestData,
                                                        ConnectionInvData connInvData,
                                                        String segmentId) throws ServiceException {
        // Each of these three values is needed below, so a missing one is a hard error, not an
        // empty result.
        if (requestData == null || requestData.getRouteType() == null || requestData.getL3RouteRsp() == null) {
            LOGGER.error("[Error]: invalid requestData.");
            throw new ServiceException("invalid requestData.");
        }
        // The capacity is 2 because a path maps either to the request's route type or to its
        // opposite-role type.
        Map<TopoRoute.RouteType, TopoPiece> result = new HashMap<>(2);
        for (VpnPath vpnPath : requestData.getL3RouteRsp().getPathList()) {
            if (vpnPath == null) {
                continue;
            }
            LOGGER.info("[CommonInfo]: find path type {}.", vpnPath.getRole());
            // Only a MASTER path keeps the request's route type; any other role, null included,
            // maps to getOppoRoleType(). If two paths resolve to the same type, the later one
            // overwrites the earlier.
            TopoRoute.RouteType routeType = (vpnPath.getRole() == TopoRoute.Role.MASTER) ? requestData.getRouteType() : requestData.getRouteType().getOppoRoleType();
            // Null nodes and nodes with an empty NE id are dropped, and each kept node carries its
            // NE id with its input and output LTP ids.
            List<TmpPathNode> pathNodes = vpnPath.getPathNodes().stream()
                    .filter(p -> p != null && StringUtils.isNotEmpty(p.getNeId()))
                    .map(p -> new TmpPathNode(p.getNeId(), p.getInputLtpId(), p.getOutputLtpId()))
                    .collect(Collectors.toList());
            TopoPiece topoPiece = generateDomainPiece(connInvData, segmentId, pathNodes, routeType);
            // Null pieces are skipped, so the returned map may be empty even when the response
            // listed paths.
            if (topoPiece != null) {
                result.put(routeType, topoPiece);
            }
        }
        return result;
    }
}
