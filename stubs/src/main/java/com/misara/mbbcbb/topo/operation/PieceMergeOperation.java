package com.misara.mbbcbb.topo.operation;

import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import java.util.List;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@FunctionalInterface
public interface PieceMergeOperation {
    /**
     * Merges a link of a merging piece into the elements of the base piece that lie between its ends.
     */
    void merge(TopoLink topoLink, List<TopoElement> mergeElements);
}
