package com.misara.mbbcbb.topo.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class TopoLink extends TopoElement {
    private String direction;
    private String srcNodeId;
    private String srcPortId;
    private String dstNodeId;
    private String dstPortId;
}
