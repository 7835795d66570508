/*
 * Bundles one request's state: the srcCtlId and dstCtlId pair, route and VPN type, and a request
 * and response slot for each of the L2 and L3 cases.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import lombok.Data;

@Data
public class RequestData {
    private boolean sameSrcDst;
    private String srcCtlId;
    private String dstCtlId;
    private TopoRoute.RouteType routeType;
    /**
     * Reads as L2VPN unless a caller sets another type.
     */
    private TopoConstant.VpnType vpnType = TopoConstant.VpnType.L2VPN;
    private L2Request l2Request;
    private RouteResponse l2RouteRsp;
    private L3Request l3Request;
    private QueryL3vpnTnlPathRsp l3RouteRsp;
}
