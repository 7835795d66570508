/*
 * Template for turning a list of raw hops into a TopoPiece, with each subclass supplying only the
 * per-hop conversion to a TopoNode. generate starts from the A node and links each converted hop
 * to the one before it. It ends with a link to the Z node. For n hops the piece holds n+2 nodes
 * and n+1 links, alternating node, link, node.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TracertResolveResultUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;

import lombok.NonNull;

/**
 * 生成拓扑片段的抽象接口
 */
public abstract class AbstractGenTopoPiece<T> {

    public TopoPiece generate(@NonNull List<T> originalTopoNodes, @NonNull TraceTopoPieceGenParam genTopoPieceParam) throws ServiceException {
        TopoRoute.RouteType routeType = genTopoPieceParam.getRouteType();
        RouteAzData routeAzData = genTopoPieceParam.getRouteAzData();

        // 创建link
        TopoPiece topoPiece = new TopoPiece();
        // 创建A端点
        TopoNode fromNode = routeAzData.getANode();
        // The A node goes first and becomes the starting point of the chain.
        topoPiece.addElements(new TopoElement[]{fromNode});

        // 创建中间节点及链路
        TopoNode toNode;
        TopoLink topoLink;

        for (T originalTopoNode : originalTopoNodes) {
            toNode = convert2TopoNode(originalTopoNode, genTopoPieceParam);

            topoLink = TracertResolveResultUtil.generateLink(fromNode, toNode, routeType);
            // Links between hops are always NORMAL. Only the final link can be marked as failed.
            topoLink.setStatus(AlarmStatus.NORMAL.getValue());
            topoLink.setDirection(routeType.getLinkDirection().name());
            topoPiece.addElements(new TopoElement[]{topoLink});

            topoPiece.addElements(new TopoElement[]{toNode});
            // Each new link starts from the previously converted hop.
            fromNode = toNode;
        }

        // 创建Z端点
        final TopoNode lastNode = routeAzData.getZNode();
        final TopoLink lastLink = TracertResolveResultUtil.generateLink(fromNode, lastNode, routeType);
        // On failure the link into the Z node is set to INTERRUPT and marked by diagnosis type. On
        // success its status is not set here.
        if (!genTopoPieceParam.isSuccess()) {
            lastLink.setStatus(AlarmStatus.INTERRUPT.getValue());
            TracertResolveResultUtil.addLinkMarkByDiagnoseType(lastLink, genTopoPieceParam.getDiagnosisType());
        }
        topoPiece.addElements(new TopoElement[]{lastLink});
        topoPiece.addElements(new TopoElement[]{lastNode});

        return topoPiece;
    }

    /**
     * 将原始的节点信息转换成{@link TopoNode}
     *
     * @param originalTopoNode 原始节点
     * @param genTopoPieceParam 生成{@link TopoPiece}的参数
     * @return 转换后的节点
     * @throws ServiceException 服务异常
     */
    protected abstract TopoNode convert2TopoNode(@NonNull T originalTopoNode, @NonNull TraceTopoPieceGenParam genTopoPieceParam) throws ServiceException;
}
