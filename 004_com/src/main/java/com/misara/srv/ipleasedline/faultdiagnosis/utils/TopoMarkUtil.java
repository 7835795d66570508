/*
 * Removes marks of chosen categories from every node, port and link in a list of topologies,
 * recursing into the nested topology of abbreviated nodes. The overloads run from the list to each
 * topology, then to each element map, then to each single element. Every element that has marks
 * also has its connection status reset to NOT_SURE.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 拓扑标记工具类
 *
 */
public final class TopoMarkUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(TopoMarkUtil.class);

    private TopoMarkUtil() {
    }

    /**
     * 清理指定类别的标记
     *
     * @param topoDatas 拓扑数据
     * @param markCategorys 标记类别
     */
    public static void clearMark(List<TopoData> topoDatas, MarkDefine.MarkCategory... markCategorys) {
        // A null category array returns early. An empty array still walks every element and resets
        // statuses, but removes no marks.
        if (CollectionUtils.isEmpty(topoDatas) || markCategorys == null) {
            return;
        }
        topoDatas.forEach(topoData -> clearMark(topoData, markCategorys));
    }

    private static void clearMark(TopoData topoData, MarkDefine.MarkCategory... markCategorys) {
        if (topoData == null) {
            return;
        }
        clearMark(topoData.getNodes(), markCategorys);
        clearMark(topoData.getPorts(), markCategorys);
        clearMark(topoData.getLinks(), markCategorys);
    }

    private static void clearMark(Map<String, ? extends TopoElement> topoElements,
            MarkDefine.MarkCategory... markCategorys) {
        if (MapUtils.isEmpty(topoElements) || markCategorys == null) {
            return;
        }

        topoElements.values().forEach(topoElement -> {
            // An element with no marks is left alone, including its status, and its nested
            // topology is not visited.
            if (topoElement == null || CollectionUtils.isEmpty(topoElement.getMarks())) {
                return;
            }
            clearMark(topoElement, markCategorys);
            // The status is reset even when none of the element's marks matched the categories.
            topoElement.setConnStatus(AlarmStatus.NOT_SURE.getValue());
            // Recursion into the abbreviated node's own topology repeats the same clearing there.
            if (topoElement instanceof TopoNode && topoElement.isBreviary()) {
                clearMark(((TopoNode)topoElement).getBreviaryTopo(), markCategorys);
            }
        });
    }

    private static void clearMark(TopoElement topoElement, MarkDefine.MarkCategory... markCategorys) {
        // The categories go into a set so that each mark is checked in constant time, and the set
        // is rebuilt for every element.
        Set<MarkDefine.MarkCategory> categorys = new HashSet<>(Arrays.asList(markCategorys));
        // Removal goes through the iterator so that the mark list can shrink while it is being
        // walked.
        Iterator<TopoMark> markIterator = topoElement.getMarks().iterator();
        try {
            while (markIterator.hasNext()) {
                TopoMark topoMark = markIterator.next();
                if (StringUtils.isEmpty(topoMark.getMarkType())) {
                    continue;
                }
                // valueOf throws on an unknown mark type name, which ends the loop for this
                // element. Marks after that one stay, even if they match.
                MarkDefine.MarkType markType = MarkDefine.MarkType.valueOf(topoMark.getMarkType());
                if (categorys.contains(markType.getCategory())) {
                    markIterator.remove();
                }
            }
        } catch (IllegalArgumentException e) {
            LOGGER.warn("invalid markType.", e);
        }
    }
}
