package com.misara.mbbcbb.topo.operation;

import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoPiece;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@FunctionalInterface
public interface TopoDataMergeOperation {
    /**
     * Adjusts the topology generated from a piece.
     */
    void merge(TopoData topoData, TopoPiece topoPiece);
}
