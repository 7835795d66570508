/*
 * Prunes marks on a connection's layered topology graphs in place, so a link that carries a
 * CONNECTIVITY_NORMAL mark clears alarm-category marks from the elements around it.
 * filterAccessDown handles the end ports of each SEGMENT and DOMAIN topology, and also the nodes
 * at SEGMENT level. filterMarksByPriority covers every level but strips alarm marks only from
 * links, including links inside collapsed (breviary) node sub-topologies. Every method mutates the
 * mark lists it reaches, so those lists must be mutable.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * connection拓扑图分析，过滤mark
 */
public final class ConnMarkUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnMarkUtils.class);

    private static final Integer SIZE_THREE = 3;

    private static final Integer SIZE_TWO = 2;

    private ConnMarkUtils() {
    }

    /**
     * 过滤Port、Device Access Down Mark, 如果链路状态正常的话，家宽路由本段，专线路由的跨域、本段的Port都删除Access Down Mark
     * 如果链路状态正常，家宽路由本段路由的Device节点删除Access Down Mark
     *
     * @param conCacheData 入参
     */
    public static void filterAccessDown(ConnectionCacheData conCacheData) {
        // Only SEGMENT and DOMAIN are visited, one topology per route type.
        Stream.of(TopoLevel.SEGMENT, TopoLevel.DOMAIN)
                .forEach((TopoLevel topoLevel) -> conCacheData.getTopoData(topoLevel).forEach((routeType, topoData) -> {
                    List<TopoLink> topoLinks = LevelTopoUtil.getNotNullElement(topoData.getLinks());
                    List<TopoPort> topoPorts = LevelTopoUtil.getNotNullElement(topoData.getPorts());
                    List<TopoNode> topoNodes = LevelTopoUtil.getNotNullElement(topoData.getNodes());
                    // A topology needs at least three links before its end ports are touched. With
                    // five links, link 1 is paired with port 0 and link 3 with the last port, so
                    // the outermost links are never the ones consulted.
                    if (topoLinks.size() >= SIZE_THREE) {
                        filterOnePort(topoLinks.get(1), topoPorts.get(0));
                        filterOnePort(topoLinks.get(topoLinks.size() - SIZE_TWO), topoPorts.get(topoPorts.size() - 1));
                    }
                    // Node-level filtering is applied to segment topologies only, never to domain
                    // ones.
                    if (topoLevel == TopoLevel.SEGMENT) {
                        filterTopoNodes(topoNodes, topoData);
                    }
                }));
    }

    /**
     * 过滤掉NodeTopo图的CPE down Mark，pe->cpe的链路状态正常，就过滤掉cpe down mark
     *
     * @param topoNodes 专线段topo图
     */
    private static void filterTopoNodes(List<TopoNode> topoNodes, TopoData topoData) {
        topoNodes.forEach(topoNode -> filterOneNode(topoNode, topoData));
    }

    /**
     * Gathers the links that belong to this node's segment and removes the node's alarm-category
     * marks only if every gathered link is CONNECTIVITY_NORMAL. A node without a segment key is
     * left alone. Each node mark type must be a MarkType constant name, or valueOf throws
     * IllegalArgumentException.
     */
    private static void filterOneNode(TopoNode topoNode, TopoData topoData) {
        String segmentId = (String) topoNode.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
        if (segmentId == null) {
            return;
        }
        String[] segmentIds = StringUtils.split(segmentId, "_");
        List<TopoLink> topoLinks = LevelTopoUtil.getNotNullElement(topoData.getLinks());
        List<TopoLink> needTopoLinks = new ArrayList<>(2);
        // A single id such as "A" matches any link whose own "_"-separated key contains "A", for
        // example "A_B" or "C_A". A compound id such as "A_B" matches only links whose key is
        // exactly "A_B", and exactly one such link must exist.
        if (segmentIds.length == 1) {
            topoLinks.forEach(topoLink -> dealSingleDomain(segmentIds, needTopoLinks, topoLink));
        } else {
            topoLinks.forEach(topoLink -> dealNormalDomain(segmentId, needTopoLinks, topoLink));
            if (needTopoLinks.size() != 1) {
                return;
            }
        }

        if (checkHasNormalMark(needTopoLinks)) {
            topoNode.getMarks().removeIf(
                    topoMark -> MarkDefine.MarkType.valueOf(topoMark.getMarkType()).getCategory() == MarkDefine.MarkCategory.ALARM);
        }
    }

    private static void dealNormalDomain(String segmentId, List<TopoLink> needTopoLinks, TopoLink topoLink) {
        if (StringUtils.equals(segmentId, (CharSequence) topoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue()))) {
            needTopoLinks.add(topoLink);
        }
    }

    /**
     * Returns true only when the list is non-empty and each link has a CONNECTIVITY_NORMAL mark.
     * An empty list yields false, so a node with no matching links keeps its marks.
     */
    private static boolean checkHasNormalMark(List<TopoLink> needTopoLinks) {
        boolean result = false;
        for (TopoLink topoLink : needTopoLinks) {
            if (topoLink.getMarks()
                    .stream()
                    .noneMatch(
                            topoMark -> StringUtils.equals(topoMark.getMarkType(), MarkDefine.MarkType.CONNECTIVITY_NORMAL.name()))) {
                return false;
            }
            result = true;
        }
        return result;
    }

    private static void dealSingleDomain(String[] segmentIds, List<TopoLink> needTopoLinks, TopoLink topoLink) {
        String tempSegmentId = (String) topoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
        if (tempSegmentId != null) {
            Arrays.stream(StringUtils.split(tempSegmentId, "_")).forEach(tempId -> {
                if (StringUtils.equals(tempId, segmentIds[0])) {
                    needTopoLinks.add(topoLink);
                }
            });
        }
    }

    /**
     * Removes every alarm-category mark from the port when the paired link carries
     * CONNECTIVITY_NORMAL. Otherwise the port is left untouched. The before and after state is
     * logged at warn level.
     */
    private static void filterOnePort(TopoLink topoLink, TopoPort topoPort) {
        LOGGER.warn("[TopoAnalyzer] TopoLink is {}, TopoPort is {}", JsonUtil.toJson(topoLink), JsonUtil.toJson(topoPort));

        if (isNotExistNormalMark(topoLink.getMarks())) {
            LOGGER.warn("TopoLink no Normal Mark");
            return;
        }
        List<String> alarmTypes = Arrays.stream(MarkDefine.MarkType.values())
                .filter(k -> k.getCategory().equals(MarkDefine.MarkCategory.ALARM))
                .map(Enum::name)
                .collect(Collectors.toList());
        topoPort.getMarks().removeIf(topoMark -> alarmTypes.contains(topoMark.getMarkType()));
        LOGGER.warn("[TopoAnalyzer]TopoPort Mark is {}", JsonUtil.toJson(topoPort.getMarks()));
    }

    /**
     * MarkList 删除低级别的Mark
     *
     * @param topoMarks MarkList
     */
    public static void removeLowPriorityMar(List<TopoMark> topoMarks) {
        if (isNotExistNormalMark(topoMarks)) {
            return;
        }

        Iterator<TopoMark> markIter = topoMarks.iterator();
        while (markIter.hasNext()) {
            TopoMark topoMark = markIter.next();
            String markType = topoMark.getMarkType();
            List<String> alarmTypes = Arrays.stream(MarkDefine.MarkType.values())
                    .filter(k -> k.getCategory().equals(MarkDefine.MarkCategory.ALARM))
                    .map(Enum::name)
                    .collect(Collectors.toList());
            if (alarmTypes.contains(markType)) {
                markIter.remove();
            }
        }
    }

    /**
     * A null or empty list counts as having no normal mark.
     */
    private static boolean isNotExistNormalMark(List<TopoMark> topoMarks) {
        if (CollectionUtils.isEmpty(topoMarks)) {
            return true;
        }
        return topoMarks.stream().noneMatch(topoMark -> topoMark.getMarkType().equals(MarkDefine.MarkType.CONNECTIVITY_NORMAL.name()));
    }

    /**
     * 过滤Topo图的Mark优先级，各层都要过滤ConnectionMark，Node、Port不过滤Mark
     *
     * @param conCacheData 入参
     */
    public static void filterMarksByPriority(ConnectionCacheData conCacheData) {
        Arrays.stream(TopoLevel.values())
                .map(topoLevel -> LevelTopoUtil.getNotNullElement(conCacheData.getTopoData(topoLevel)))
                .forEach(topoDatas -> topoDatas.forEach(topoData -> {
                    filterOneTopo(topoData);
                    topoData.getNodes().forEach((nodeId, topoNode) -> {
                        if (topoNode.isBreviary()) {
                            filterOneTopo(topoNode.getBreviaryTopo());
                        }
                    });
                }));
    }

    /**
     * Links with null or empty mark lists are skipped before the in-place removal.
     */
    private static void filterOneTopo(TopoData topoData) {
        topoData.getLinks().forEach((k, v) -> {
            List<TopoMark> markTypes = v.getMarks();
            if (CollectionUtils.isNotEmpty(markTypes)) {
                removeLowPriorityMar(markTypes);
            }
        });
    }
}
