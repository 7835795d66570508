/*
 * For each collapsed ("breviary") node in a topology, collects the marks of all nodes, ports and
 * links inside its nested topology and sets them as that node's own marks. refreshBreviaryNode
 * walks the outer nodes and calls getTopoMarks once for each inner element map. Nodes that are not
 * breviary, have no nested topology, or whose inner elements carry no marks keep their current
 * marks.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.utils;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

// 工具类
public final class MarkUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(MarkUtil.class);

    private MarkUtil() {

    }

    // 给 TopoData 增加了 marks 标记的 节点 赋值。TopoData 里的 nodes map(key: NodeId；value:TopoNode) 所
    // 有 nodes 元素增加了 marks 标记 的刷成 增加了 marks 标记的 元素
    public static void refreshBreviaryNode(TopoData topoData) {
        // A null or empty node map logs an error and returns with nothing changed; topoData itself
        // must not be null.
        if (topoData.getNodes() == null || CollectionUtils.isEmpty(topoData.getNodes().values())) {
            LOGGER.error("null topoData");
            return;
        }

        for (TopoNode nodeEntry : topoData.getNodes().values()) {
            List<TopoMark> markList = new ArrayList<>();

            if (nodeEntry.isBreviary()) {
                TopoData breviaryTopoData = nodeEntry.getBreviaryTopo();
                if (breviaryTopoData == null) {
                    continue;
                }

                markList.addAll(getTopoMarks(breviaryTopoData.getNodes()));
                markList.addAll(getTopoMarks(breviaryTopoData.getPorts()));
                markList.addAll(getTopoMarks(breviaryTopoData.getLinks()));
            }

            // Only a non-empty list is set, so existing marks survive when nothing is found;
            // otherwise they are replaced, not merged.
            if (CollectionUtils.isNotEmpty(markList)) {
                nodeEntry.setMarks(markList);
            }
        }
    }

    /**
     * Gathers the marks of every element in the map; a null or empty map gives an immutable empty
     * list, which callers only read from.
     */
    private static List<TopoMark> getTopoMarks(Map<String, ? extends TopoElement> topoElements) {
        if (MapUtils.isEmpty(topoElements)) {
            return Collections.emptyList();
        }

        List<TopoMark> markList = new ArrayList<>();
        topoElements.values().forEach(topoElement -> {
        if (CollectionUtils.isNotEmpty(topoElement.getMarks())) {
                    markList.addAll(topoElement.getMarks());
                }
            }
        );
        return markList;
    }
}
