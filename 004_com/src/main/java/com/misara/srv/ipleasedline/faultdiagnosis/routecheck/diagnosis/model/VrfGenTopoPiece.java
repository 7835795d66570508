/*
 * Builds a topo piece from TracertInfo hops, turning each one into an NE node keyed by its middle
 * IP.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertInfo;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;

import lombok.NonNull;

/**
 * 控制面拓扑片段生成策略
 */
public class VrfGenTopoPiece extends AbstractGenTopoPiece<TracertInfo> {

    @Override
    protected TopoNode convert2TopoNode(@NonNull TracertInfo originalTopoNode,
                                        @NonNull TraceTopoPieceGenParam genTopoPieceParam) {
        TopoNode node = new TopoNode();

        // The middle IP serves as id, name and TP_IP entity value, so two hops with the same IP
        // produce nodes with equal ids.
        String tpIp = originalTopoNode.getMidIp();
        node.setType(TopoConstant.ElementType.NE.getValue());
        node.setId(tpIp);
        node.setName(tpIp);

        // 补充实体数据
        node.getEntity().put(TopoEntityKey.TP_IP.getValue(), tpIp);

        return node;
    }
}
