package com.misara.mbbcbb.topo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
public class TopoData implements java.io.Serializable {
    private Map<String, TopoNode> nodes = new LinkedHashMap<>();
    private Map<String, TopoLink> links = new LinkedHashMap<>();
    private Map<String, TopoPort> ports = new LinkedHashMap<>();

    /**
     * Drops the ports of nodes the user does not see.
     */
    public void deleteUnVisualNodePort() {
        ports.values().removeIf(port -> {
            TopoNode node = nodes.get(port.getNodeId());
            return node != null && !node.isVisual();
        });
    }
}
