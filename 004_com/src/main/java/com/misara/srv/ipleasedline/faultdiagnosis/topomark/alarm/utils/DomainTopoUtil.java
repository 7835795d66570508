/*
 * Finds layer-3 ports in topology data. It collects links whose level is "3" or that are not
 * visual, as long as they have at least one endpoint, and it recurses into the nested topology of
 * each breviary node. It then looks up each endpoint ID in one map that merges top-level and
 * nested ports. Only ports whose native ID has no colon are kept. getTimeIdFromStr reverses the
 * UTC time format used when building query requests.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils;

import com.huawei.baize.base.time.TimeConvertUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class DomainTopoUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainTopoUtil.class);
    private static final String L3LINK_FLAG = "3";
    private DomainTopoUtil() {
        // do nothing
    }

    /**
     * Ports come out in link order, source before destination. A port shared by two links appears
     * twice.
     */
    public static List<TopoPort> getL3TopoPorts(TopoData topoData) {
        List<TopoLink> l3Links = getL3TopoLinks(topoData);
        if (CollectionUtils.isEmpty(l3Links)) {
            LOGGER.error("no l3 links, will not query alarms");
            return new ArrayList<>();
        }
        // Sized for two endpoints per link.
        List<TopoPort> l3Ports = new ArrayList<>(2 * l3Links.size());
        // Copied so that merging nested ports does not change the port map of topoData. When a
        // nested port has the same ID, it replaces the earlier one.
        Map<String, TopoPort> topoPorts = new HashMap<>(topoData.getPorts());
        topoData.getNodes().forEach((s, topoNode) -> {
            if (topoNode.isBreviary()) {
                putNestedTopoPorts(topoPorts, topoNode.getBreviaryTopo());
            }
        });
        l3Links.forEach(l3Link -> {
            fillL3TopoPorts(l3Ports, topoPorts, l3Link.getSrcPortId());
            fillL3TopoPorts(l3Ports, topoPorts, l3Link.getDstPortId());
        });
        return l3Ports;
    }

    private static void fillL3TopoPorts(List<TopoPort> l3Ports, Map<String, TopoPort> allTopoPorts, String portId) {
        // A link may have only one endpoint, so a null or empty ID is skipped.
        if (StringUtils.isNotEmpty(portId)) {
            TopoPort topoPort = allTopoPorts.get(portId);
            String tpNativeId = (String) topoPort.getEntity().get(TopoEntityKey.TP_NATIVE_ID.getValue());
            // A null native ID, or one that contains ":", leaves the port out.
            if (null != tpNativeId && !tpNativeId.contains(":")) {
                l3Ports.add(topoPort);
            }
        }
    }

    private static void putNestedTopoPorts(Map<String, TopoPort> topoPorts, TopoData breviaryTopo) {
        topoPorts.putAll(breviaryTopo.getPorts());
        // Recurses through every level of breviary nesting, so ports at any depth are added.
        breviaryTopo.getNodes().values().stream().filter(TopoElement::isBreviary)
            .forEach(topoNode -> putNestedTopoPorts(topoPorts, topoNode.getBreviaryTopo()));
    }

    private static List<TopoLink> getL3TopoLinks(TopoData topoData) {
        List<TopoLink> l3Links = new LinkedList<>();
        for (TopoLink link : topoData.getLinks().values()) {
            // A link qualifies if it is level "3" or not visual, and it also has at least one
            // non-empty endpoint.
            if ((L3LINK_FLAG.equals(link.getEntity().get(TopoEntityKey.LINK_LEVEL.getValue()))
                || !link.isVisual())
                && (StringUtils.isNotEmpty(link.getSrcPortId()) || StringUtils.isNotEmpty(link.getDstPortId()))) {
                l3Links.add(link);
            }
        }
        // Links from nested topologies are added after the links of this level, searching depth
        // first.
        topoData.getNodes().values().stream().filter(TopoElement::isBreviary)
            .forEach(topoNode -> l3Links.addAll(getL3TopoLinks(topoNode.getBreviaryTopo())));
        return l3Links;
    }

    /**
     * 将UTC时间字符串转为毫秒时间戳
     */

    public static long getTimeIdFromStr(String timeStr) {
        // For example, "01-01-1970 00:00:01.000" returns 1000.
        return TimeConvertUtils.dateTimeStringToLong(timeStr, "dd-MM-yyyy HH:mm:ss.SSS",
            ZoneId.of("UTC"));
    }
}
