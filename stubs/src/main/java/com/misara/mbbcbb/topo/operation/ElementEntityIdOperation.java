package com.misara.mbbcbb.topo.operation;

import com.misara.mbbcbb.topo.model.TopoElement;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@FunctionalInterface
public interface ElementEntityIdOperation {
    /**
     * The key under which elements of two pieces are taken as the same element.
     */
    String getEntityId(TopoElement topoElement);
}
