package com.misara.mbbcbb.topo.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class TopoPort extends TopoElement {
    private String nodeId;
}
