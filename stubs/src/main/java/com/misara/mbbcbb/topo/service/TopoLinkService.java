package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.mbbcbb.topo.utils.TopoLinkUtil;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

public class TopoLinkService {
    /**
     * Puts a link between each two following nodes of the piece that no link joins yet; a port of
     * either node between them becomes the link's end port. The link takes the piece's direction and
     * entity.
     */
    public static void generateLinks(TopoPiece topoPiece) {
        if (topoPiece == null || topoPiece.getTopoElements() == null) {
            return;
        }
        List<TopoElement> result = new ArrayList<>();
        TopoNode lastNode = null;
        List<TopoElement> between = new ArrayList<>();
        for (TopoElement element : topoPiece.getTopoElements()) {
            if (!(element instanceof TopoNode)) {
                between.add(element);
                continue;
            }
            TopoNode node = (TopoNode) element;
            if (lastNode != null && between.stream().noneMatch(TopoLink.class::isInstance)) {
                TopoLink link = TopoLinkUtil.generateLink(lastNode, node);
                link.setDirection(topoPiece.getDirection());
                link.getEntity().putAll(topoPiece.getEntity());
                int linkIndex = 0;
                for (int i = 0; i < between.size(); i++) {
                    if (between.get(i) instanceof TopoPort) {
                        TopoPort port = (TopoPort) between.get(i);
                        if (lastNode.getId() != null && lastNode.getId().equals(port.getNodeId())) {
                            link.setSrcPortId(port.getId());
                            linkIndex = i + 1;
                        } else if (node.getId() != null && node.getId().equals(port.getNodeId())) {
                            link.setDstPortId(port.getId());
                        }
                    }
                }
                link.setId(String.format("%s:%s->%s:%s", link.getSrcNodeId(), link.getSrcPortId(),
                    link.getDstNodeId(), link.getDstPortId()));
                between.add(linkIndex, link);
            }
            result.addAll(between);
            between.clear();
            result.add(node);
            lastNode = node;
        }
        result.addAll(between);
        topoPiece.setTopoElements(result);
        topoPiece.setWithLink(true);
    }

    public static void generateLinks(List<TopoPiece> topoPieces) {
        if (topoPieces != null) {
            topoPieces.forEach(TopoLinkService::generateLinks);
        }
    }
}
