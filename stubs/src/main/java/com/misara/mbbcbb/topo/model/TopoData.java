package com.misara.mbbcbb.topo.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoData {
    private Map<String,TopoLink> links;
    private Map<?,TopoNode> nodes;
    private Map<String,TopoElement> ports;
    public Object deleteUnVisualNodePort() {
        return null; // @todo-p004
    }
}
