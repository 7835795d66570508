package com.misara.mbbcbb.topo.utils;

import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

public class TopoLinkUtil {
    public static TopoLink generateLink(TopoNode srcNode, TopoNode dstNode) {
        TopoLink link = new TopoLink();
        link.setId(srcNode.getId() + "->" + dstNode.getId());
        link.setSrcNodeId(srcNode.getId());
        link.setDstNodeId(dstNode.getId());
        link.setVisual(srcNode.isVisual() || dstNode.isVisual());
        return link;
    }
}
