/*
 * Collapses the middle of long route pieces into one summary ("breviary") node that carries its
 * own small topology. For each piece with at least MIN_BREVIARY_NUM nodes, links are generated and
 * the first and last links are located. The elements between those links are pulled out of the
 * piece. A structure node built from them is inserted right after the first link, and the first
 * and last links are re-pointed to that node. Pieces are changed in place, and the removed nodes
 * and ports live on only inside the summary node's topology.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.mbbcbb.topo.service.TopoDataService;
import com.misara.mbbcbb.topo.service.TopoLinkService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public final class BreviaryNodeUtil {

    private static final MisaRaLogger LOGGER
            = MisaRaLoggerFactory.getLogger(BreviaryNodeUtil.class);

    /**
     * Pieces whose getNodeSize() is below this are left as they are; for example, a piece with 3
     * nodes is not collapsed.
     */
    private static final int MIN_BREVIARY_NUM = 4;

    private BreviaryNodeUtil() {

    }

    /**
     * A null or empty collection is logged and ignored. Pieces are processed in order, so a
     * ServiceException from one piece stops the pieces after it.
     */
    public static void generateBreviaryNode(TopoLevel topoLevel,
                                            TopoRoute.RouteType routeType,
                                            Collection<TopoPiece> topoPieces)
            throws ServiceException {

        if (CollectionUtils.isEmpty(topoPieces)) {
            LOGGER.warn("not topoPiece exist.");
            return;
        }

        for (TopoPiece topoPiece : topoPieces) {
            generateBreviaryNode(topoLevel, routeType, topoPiece);
        }
    }

    private static void generateBreviaryNode(TopoLevel topoLevel,
                                             TopoRoute.RouteType routeType,
                                             TopoPiece topoPiece)
            throws ServiceException {

        if (topoPiece == null || CollectionUtils.isEmpty(topoPiece.getTopoElements())) {
            LOGGER.warn("invalid topoPiece.");
            return;
        }

        if (topoPiece.getNodeSize() >= MIN_BREVIARY_NUM) {
            // Links must exist before the scan below, which looks only for TopoLink elements and
            // throws if none is found.
            TopoLinkService.generateLinks(topoPiece);
            generateBreviaryNode(topoLevel, routeType, topoPiece.getTopoElements(),
                    (String)topoPiece.getEntity().get(TopoEntityKey.SEGMENT_ID.getValue()));
        }
    }

    private static void generateBreviaryNode(TopoLevel topoLevel,
                                             TopoRoute.RouteType routeType,
                                             List<TopoElement> topoElements,
                                             String segmentKey)
            throws ServiceException {

        // The scan records the first TopoLink with its index and the last TopoLink. For [N1, L1,
        // N2, L2, N3, L3, N4], firstLink is L1 at index 1 and lastLink is L3. N2, L2 and N3 are
        // then removed, and the list becomes [N1, L1, B, L3, N4], where B is the summary node.
        TopoElement tmpElement;
        TopoLink firstLink = null;
        int firstLinkIndex = -1;
        TopoLink lastLink = null;
        for (int index = 0; index < topoElements.size(); index++) {
            tmpElement = topoElements.get(index);
            if (tmpElement instanceof TopoLink) {
                lastLink = (TopoLink) tmpElement;
                if (firstLink == null) {
                    firstLinkIndex = index;
                    firstLink = lastLink;
                }
            }
        }

        if (firstLink == null || lastLink == null) {
            throw new ServiceException("generateBreviaryNode find index failed.");
        }

        List<TopoElement> breviaryElements = generateBreviaryElements(firstLink,
                lastLink, topoElements);
        TopoNode breviaryNode = buildBreviaryNode(topoLevel, routeType, new TopoPiece(routeType.getLinkDirection(), breviaryElements),
                segmentKey);
        // firstLinkIndex is still valid here because only elements after firstLink were removed,
        // so index + 1 puts the summary node directly behind it.
        topoElements.add(firstLinkIndex + 1, breviaryNode);

        // The two boundary links now end and start at the summary node, which keeps the outer
        // chain connected through it.
        firstLink.setBreviary(true);
        firstLink.setType(TopoConstant.ElementType.STRUCTURE.getValue());
        firstLink.setDstNodeId(breviaryNode.getId());

        lastLink.setBreviary(true);
        lastLink.setType(TopoConstant.ElementType.STRUCTURE.getValue());
        lastLink.setSrcNodeId(breviaryNode.getId());
    }

    /**
     * Removes every element strictly between firstLink and lastLink, matched with equals, from the
     * original list through the iterator. Only nodes and ports are copied into the returned list,
     * so the inner links are dropped. The boundary links themselves stay in the original list.
     */
    private static List<TopoElement> generateBreviaryElements(TopoLink firstLink,
                                                              TopoLink lastLink,
                                                              List<TopoElement> topoElements) {

        List<TopoElement> breviaryElements = new ArrayList<>(topoElements.size());
        boolean inBreviary = false;
        TopoElement topoElement;
        Iterator<TopoElement> elementIterator = topoElements.iterator();
        while (elementIterator.hasNext()) {
            topoElement = elementIterator.next();

            if (topoElement instanceof TopoLink) {
                if (Objects.equals(topoElement, firstLink)) {
                    inBreviary = true;
                    continue;
                }
                if (Objects.equals(topoElement, lastLink)) {
                    inBreviary = false;
                    continue;
                }
            }

            if (inBreviary) {
                if (topoElement instanceof TopoNode || topoElement instanceof TopoPort) {
                    breviaryElements.add(topoElement);
                }
                elementIterator.remove();
            }
        }

        return breviaryElements;
    }

    private static TopoNode buildBreviaryNode(TopoLevel topoLevel,
                                              TopoRoute.RouteType routeType,
                                              TopoPiece topoPiece,
                                              String segmentKey) throws ServiceException {

        // Without a segment id on the piece, a random UUID seeds the node id instead.
        String segmentId = segmentKey;
        if (segmentId == null) {
            segmentId = UUID.randomUUID().toString();
        }

        TopoNode breviaryNode = new TopoNode();
        breviaryNode.setId(TopoNodePortGenUtil.generateTopoNodeId(topoLevel,
                routeType, segmentId, "BREVIARY"));
        breviaryNode.setType(TopoConstant.ElementType.STRUCTURE.getValue());
        // 需要注意topoPiece的entity 不能被 breviary 的 entity 污染
        breviaryNode.getEntity().putAll(topoPiece.getEntity());
        breviaryNode.setBreviary(true);
        // The name is the count of distinct TopoNode elements among the removed ones; in the
        // example above, N2 and N3 give "2".
        breviaryNode.setName(String.valueOf(topoPiece.getTopoElements().stream()
                .filter(v -> v instanceof TopoNode).collect(Collectors.toSet()).size()));

        // This must run before the A and Z placeholder nodes are added below; otherwise the first
        // and last elements read would be those placeholders rather than the real boundary
        // elements.
        fillBreviaryInfo(breviaryNode, topoPiece.getTopoElements());

        topoPiece.getTopoElements().add(0, TopoNodePortGenUtil.generateUnvisualNode(routeType, "ANODE"));
        topoPiece.getTopoElements().add(TopoNodePortGenUtil.generateUnvisualNode(routeType, "ZNODE"));
        // Existing links are cleared so the links generated next run through the A placeholder,
        // the inner elements and the Z placeholder in order.
        topoPiece.getTopoElements().removeIf(topoElement -> topoElement instanceof TopoLink);
        TopoLinkService.generateLinks(topoPiece);
        TopoData breviaryTopo = TopoDataService.generateTopoData(topoPiece);
        breviaryTopo.deleteUnVisualNodePort();  // 用户不可见的topo node需要删除其服务口

        breviaryNode.setBreviaryTopo(breviaryTopo);
        return breviaryNode;
    }

    /**
     * The source end is taken from the first element and the destination end from the last
     * element. A port contributes both its owning node id and its own id, a node contributes only
     * its id, and any other element type is just logged. The list must not be empty, or get(0)
     * throws.
     */
    private static void fillBreviaryInfo(TopoNode breviaryNode,
                                         List<TopoElement> topoElements) {

        TopoElement firstElement = topoElements.get(0);
        if (firstElement instanceof TopoPort) {
            breviaryNode.setSrcBreviaryNodeId(((TopoPort) firstElement).getNodeId());
            breviaryNode.setSrcBreviaryPortId(firstElement.getId());
        } else if (firstElement instanceof TopoNode) {
            breviaryNode.setSrcBreviaryNodeId(firstElement.getId());
        } else {
            LOGGER.info("fillBreviaryInfo firstElement nothing need do.");
        }

        TopoElement lastElement = topoElements.get(topoElements.size() - 1);
        if (lastElement instanceof TopoPort) {
            breviaryNode.setDstBreviaryNodeId(((TopoPort) lastElement).getNodeId());
            breviaryNode.setDstBreviaryPortId(lastElement.getId());
        } else if (lastElement instanceof TopoNode) {
            breviaryNode.setDstBreviaryNodeId(lastElement.getId());
        } else {
            LOGGER.info("fillBreviaryInfo lastElement nothing need do.");
        }

        // BREVIARY_NUM holds the same distinct-node count as the node's name, stored as a string.
        breviaryNode.getEntity().put(TopoEntityKey.BREVIARY_NUM.getValue(),
                String.valueOf(topoElements.stream().filter(v -> v instanceof TopoNode)
                        .collect(Collectors.toSet()).size()));
    }
}
