/*
 * Builds a topo piece from TracertLine hops. The chain and the end nodes come from the base
 * generate, and each hop is converted by TracertLineUtil.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TracertLineUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLine;

import lombok.NonNull;

/**
 * 用户面拓扑片段生成策略
 */
public class TracertLineGenTopoPiece extends AbstractGenTopoPiece<TracertLine> {

    @Override
    protected TopoNode convert2TopoNode(@NonNull TracertLine originalTopoNode,
                                        @NonNull TraceTopoPieceGenParam genTopoPieceParam) throws ServiceException {
        // Only the route type is passed on. The A/Z nodes and success flag are used by the base
        // class alone.
        return TracertLineUtil.convert2TopoNode(originalTopoNode, genTopoPieceParam.getRouteType());
    }

}
