/*
 * Builds the RequestData for one L2VPN route type from a GenerateRequestParam. If the source and
 * destination items are on the same NE, the request is only marked sameSrcDst. In that case it
 * carries no controller ids, VPN type or L2Request. Otherwise it carries both controller ids and
 * the L2VPN type. It also carries an L2Request holding the service id, both NE and AC ids, the
 * path layer name and the ALL path role.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.utils;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.GenerateRequestParam;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.L2Request;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;

import org.apache.commons.lang3.StringUtils;

/**
 * 转换RequestData(AC级路由)
 */
public final class RequestDataGenUtil {
    private RequestDataGenUtil() {
    }

    public static RequestData generateL2vpnRequestData(GenerateRequestParam genReqParam) {
        RequestData requestData = new RequestData();
        requestData.setRouteType(genReqParam.getRouteType());
        // StringUtils.equals treats two null NE ids as equal, so a pair of items that both lack an
        // NE id also takes the same-NE branch.
        if (StringUtils.equals(genReqParam.getSrcDataItem().getNeId(), genReqParam.getDstDataItem().getNeId())) {
            requestData.setSameSrcDst(true);
        } else {
            requestData.setSrcCtlId(genReqParam.getSrcDataItem().getCtrlId());
            requestData.setDstCtlId(genReqParam.getDstDataItem().getCtrlId());
            L2Request request = new L2Request();
            request.setServiceId(genReqParam.getDomainData().getServiceId());
            request.setSrcNeId(genReqParam.getSrcDataItem().getNeId());
            request.setSrcAcId(genReqParam.getSrcDataItem().getAcId());
            request.setDstNeId(genReqParam.getDstDataItem().getNeId());
            request.setDstAcId(genReqParam.getDstDataItem().getAcId());
            request.setPathLayer(genReqParam.getPathLayer().name());
            // The path role is always ALL here; the route type set above does not affect it.
            request.setPathRole(TopoConstant.PathRole.ALL.getValue());
            requestData.setVpnType(TopoConstant.VpnType.L2VPN);
            requestData.setL2Request(request);
        }

        return requestData;
    }
}
