/*
 * Static helpers used when diagnosis results are written back into a topology: they turn link and
 * node connection statuses into marks, copy a diagnosed status onto undecided links, and locate
 * nodes in element lists that alternate node, link, node. freshConnectionMarks is the main entry
 * point for marks. It marks the top-level links first; then, for each breviary node, it marks the
 * inner links, derives the node status from them and marks the node. addUnkownNodeOrder fills gaps
 * in a native-id order map, and checkOrder and findNodeIndex then read that map to compare nodes.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回填工具类
 */
public final class BackFillUtils {
    /**
     * Step between consecutive nodes in an alternating list: nodes sit at even indices and links
     * at odd ones.
     */
    private static final Integer TWO = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger(BackFillUtils.class);

    /**
     * 创建私有构造函数
     */
    private BackFillUtils() {
    }


    /**
     * 填充拓扑Mark类型
     *
     * @param topoElement 拓扑数据
     * @param markType    告警类型
     */
    public static void fillConnMarkType(TopoElement topoElement, MarkDefine.MarkType markType) {
        // The new mark is appended to the existing marks, so calling this twice adds two marks. It
        // is hidden when the element already carries a SEGMENT_VPN_DOWN mark.
        TopoMark connMark = new TopoMark(markType.name());
        connMark.setShow(true);
        if (topoElement.getMarks().stream().anyMatch(mark -> mark.getMarkType().equals(MarkDefine.MarkType.SEGMENT_VPN_DOWN.name()))) {
            connMark.setShow(false);
        }
        topoElement.getMarks().add(connMark);
    }

    /**
     * 填充拓扑Mark类型
     *
     * @param topoLink 拓扑数据
     */
    private static void fillConnectionMark(TopoElement topoLink) {
        MarkDefine.MarkType markType;
        // connStatus must be non-null, because equals is called on it.
        final String connStatus = topoLink.getConnStatus();
        // INTERRUPT maps to CONNECTIVITY_UNCONNECTED and NORMAL maps to CONNECTIVITY_NORMAL. Every
        // other value becomes CONNECTIVITY_NOT_SURE.
        if (connStatus.equals(AlarmStatus.INTERRUPT.getValue())) {
            markType = MarkDefine.MarkType.CONNECTIVITY_UNCONNECTED;
        } else if (connStatus.equals(AlarmStatus.NORMAL.getValue())) {
            markType = MarkDefine.MarkType.CONNECTIVITY_NORMAL;
        } else {
            markType = MarkDefine.MarkType.CONNECTIVITY_NOT_SURE;
        }
        fillConnMarkType(topoLink, markType);
    }

    /**
     * 填充拓扑连通状态
     *
     * @param topoLink         原始拓扑连线
     * @param diagnoseTopoLink 诊断数据拓扑连线
     */
    public static void filldomainConnStatus(TopoLink topoLink, TopoLink diagnoseTopoLink) {
        // 当前链路状态为不确定时，进行下一步处理
        if (!topoLink.getConnStatus().equals(AlarmStatus.NOT_SURE.getValue())) {
            // A link that already has a definite status keeps it. Only undecided links take the
            // diagnosed value.
            return;
        }

        // 当前诊断状态不为不确定状态时，保持一致性
        if (!diagnoseTopoLink.getStatus().equals(AlarmStatus.NOT_SURE.getValue())) {
            // Lower-casing with a fixed locale keeps the result independent of the JVM default
            // locale.
            topoLink.setConnStatus(diagnoseTopoLink.getStatus().toLowerCase(Locale.ENGLISH));
        }
    }

    /**
     * 简要模式刷新Mark
     *
     * @param topoNode    Node
     * @param breviaryTopo 简要说明模式
     */
    private static void fillBreviaryMarks(TopoNode topoNode, TopoData breviaryTopo) {
        // 去掉首尾2条连线
        List<TopoLink> topoLinks = LevelTopoUtil.<TopoLink>getNotNullElement(breviaryTopo.getLinks());
        // This needs at least two links. With exactly two, nothing is left to check and the node
        // ends up NORMAL.
        topoLinks.remove(0);
        topoLinks.remove(topoLinks.size() - 1);

        // INTERRUPT takes precedence over NOT_SURE, which takes precedence over NORMAL. For
        // example, inner links [normal, not sure, interrupt] give INTERRUPT.
        if (topoLinks.stream().anyMatch(k -> AlarmStatus.INTERRUPT.getValue().equals(k.getConnStatus()))) {
            topoNode.setConnStatus(AlarmStatus.INTERRUPT.getValue());
            return;
        }

        if (topoLinks.stream().anyMatch(k -> AlarmStatus.NOT_SURE.getValue().equals(k.getConnStatus()))) {
            topoNode.setConnStatus(AlarmStatus.NOT_SURE.getValue());
            return;
        }

        topoNode.setConnStatus(AlarmStatus.NORMAL.getValue());
    }

    /**
     * 检查网络元素的大小顺序
     *
     * @param firstNativeId    第一个NativeId
     * @param secondNativeId   第二个NativeId
     * @param neNativeOrderMap 顺序map
     * @return 检查的顺序的skip
     */
    public static int checkOrder(String firstNativeId, String secondNativeId, Map<String, Integer> neNativeOrderMap) {
        // The result is the second node's order minus the first's. With orders A=2 and B=5,
        // checkOrder(A, B) is 3 and checkOrder(B, A) is -3. A missing id also gives -1, so callers
        // treat every negative result as no match.
        if (neNativeOrderMap.containsKey(firstNativeId) && neNativeOrderMap.containsKey(secondNativeId)) {
            return (neNativeOrderMap.get(secondNativeId) - neNativeOrderMap.get(firstNativeId));
        }
        return -1;
    }

    /**
     * 检查拓扑类是否合法
     *
     * @param srcNode   源节点
     * @param dstNode   目的节点
     * @param interLink 中间连线
     * @return 非法返回true
     */
    public static boolean checkInValidClass(TopoElement srcNode, TopoElement dstNode, TopoElement interLink) {
        // instanceof is false for null, so a null argument also counts as invalid.
        return !(srcNode instanceof TopoNode) || !(dstNode instanceof TopoNode) || !(interLink instanceof TopoLink);
    }

    /**
     * 刷新连接的mark
     *
     * @param domainTopoData 域拓扑
     */
    public static void freshConnectionMarks(TopoData domainTopoData) {
        // 刷新第一层域拓扑
        freshAllLinks(domainTopoData.getLinks());

        // Nodes that are not breviary get no node-level mark. The inner links are marked before
        // the node status is derived, and the node mark is taken from that new status.
        LevelTopoUtil.<TopoNode>getNotNullElement(domainTopoData.getNodes()).forEach(topoNode -> {
            if (topoNode.isBreviary()) {
                // 刷新简要模式拓扑
                freshAllLinks(topoNode.getBreviaryTopo().getLinks());
                fillBreviaryMarks(topoNode, topoNode.getBreviaryTopo());

                // 刷新节点连通Mark
                fillConnectionMark(topoNode);
            }
        });
    }

    /**
     * 刷新所有的连线状态
     *
     * @param topoLinks 拓扑连线
     */
    private static void freshAllLinks(Map<String, TopoLink> topoLinks) {
        // Links whose id contains ANODE or ZNODE are skipped and get no connectivity mark.
        LevelTopoUtil.<TopoLink>getNotNullElement(topoLinks)
                .stream()
                .filter(topoLink -> !topoLink.getId().contains("ANODE") && !topoLink.getId().contains("ZNODE"))
                .forEach(BackFillUtils::fillConnectionMark);
    }

    /**
     * 添加不确定站点的顺序
     *
     * @param neNativeOrderMap Key:NativeId Value:order
     * @param topoElements     Data
     */
    public static void addUnkownNodeOrder(Map<String, Integer> neNativeOrderMap, List<TopoElement> topoElements) {
        // 寻址所有的不确定的站点,并且赋予顺序，与前一个节点相同
        for (int i = 0; i < topoElements.size(); i += TWO) {
            // Only even indices are read, so links are never looked up.
            final TopoElement node = topoElements.get(i);
            final String diagnoseNativeId = (String) node.getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue());

            // 当前不包含顺序Map
            if (!neNativeOrderMap.containsKey(diagnoseNativeId) && i != 0) {
                // An unknown node inherits the order of the node two places back; the first node
                // is skipped, and if the previous node has no order either, none is stored.
                final Integer previousOrder = neNativeOrderMap.get(getNativeId(topoElements.get(i - TWO)));
                if (previousOrder != null) {
                    // Nodes are processed left to right, so a run of unknown nodes gets a chain of
                    // orders. With the node at index 0 at order 3 and unknown nodes at indices 2
                    // and 4, both of them get 3.
                    neNativeOrderMap.put(diagnoseNativeId, previousOrder);
                }
            }

        }
    }

    /**
     * 查找节点所在的Index,以顺序为基准
     *
     * @param nativeId         查询的节点
     * @param topoElements     拓扑数据
     * @param neNativeOrderMap 顺序Map
     * @param isSrc            节点是源节点，反之则是目的节点
     * @return 找到的索引
     */
    public static int findNodeIndex(String nativeId, List<TopoElement> topoElements,
                                    Map<String, Integer> neNativeOrderMap, boolean isSrc) {
        // For a source, this picks the node whose order is at or before the target's and closest
        // to it. For a destination, it picks the closest node at or after the target. Take orders
        // 1, 3, 5 at indices 0, 2, 4 and a target at order 4. As a source, the differences are 3,
        // 1, -1, so the result is index 2. As a destination, they are -3, -1, 1, so the result is
        // index 4. If nothing qualifies, the result stays -1.
        int resultIndex = -1;
        int adjacent = Integer.MAX_VALUE;
        for (int i = 0; i < topoElements.size(); i += TWO) {
            final TopoElement node = topoElements.get(i);
            final String diagnoseNativeId = (String) node.getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue());

            int tempCompare;
            if (isSrc) {
                tempCompare = checkOrder(diagnoseNativeId, nativeId, neNativeOrderMap);
            } else {
                tempCompare = checkOrder(nativeId, diagnoseNativeId, neNativeOrderMap);
            }

            // The strict comparison keeps the first node found among equal distances. Negative
            // results, including ids missing from the map, are skipped.
            if (tempCompare >= 0 && adjacent > tempCompare) {
                adjacent = tempCompare;
                resultIndex = i;
            }
        }
        return resultIndex;
    }

    /**
     * 获取Id
     *
     * @param topoElement element
     * @return 返回NeId
     */
    public static String getNativeId(TopoElement topoElement) {
        return (String) topoElement.getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue());
    }


    /**
     * 填充Mark
     *
     * @param topoLink         拓扑连线
     * @param topoPieceMap     拓扑数据
     * @param markType         填充MarkType
     */
    public static void addAllMarks(TopoLink topoLink,
                                   Map<TopoRoute.RouteType, TopoPiece> topoPieceMap,
                                   MarkDefine.MarkType markType) {
        // Each route type's piece is scanned separately. Every interrupted link adds a mark whose
        // moi is the route type name, two colons, then the source and destination node names
        // joined by a hyphen.
        topoPieceMap.forEach((routeType, topoPiece) -> {
            final List<TopoElement> topoElements = topoPiece.getTopoElements();
            // Steps over each node-link-node triple; when the list ends on a link, that trailing
            // link is not visited.
            for (int i = 0; i + TWO < topoElements.size(); i = i + TWO) {
                final TopoElement srcNode = topoElements.get(i);
                final TopoElement link = topoElements.get(i + 1);
                final TopoElement dstNode = topoElements.get(i + 2);

                // break stops scanning only the current piece at the first null or wrongly typed
                // triple. The other pieces are still scanned.
                if (srcNode == null || link == null || dstNode == null || checkInValidClass(srcNode, dstNode, link)) {
                    break;
                }

                // The link status must be non-null.
                if (link.getStatus().equals(AlarmStatus.INTERRUPT.getValue())) {
                    final TopoMark topoMark = new TopoMark(markType.name());
                    topoMark.setMoi(String.format(Locale.ENGLISH, "%s::%s-%s", routeType.name(),
                            srcNode.getName(), dstNode.getName()));
                    topoLink.getMarks().add(topoMark);
                }
            }
        });
        // This logs the target link's whole mark list, including any marks it had before this
        // call.
        LOGGER.warn("[BackFill]TopoLink id is {}, All Marks is {}",
                topoLink.getId(), JsonUtil.toJson(topoLink.getMarks()));
    }

}
