package com.misara.mbbcbb.topo.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class TopoNode extends TopoElement {
    private TopoData breviaryTopo;
    private String srcBreviaryNodeId;
    private String srcBreviaryPortId;
    private String dstBreviaryNodeId;
    private String dstBreviaryPortId;
}
