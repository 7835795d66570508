package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.operation.TopoDataMergeOperation;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class TopoDataService {
    public static TopoData generateTopoData(TopoPiece arg0) {
        return null; // @todo-p004
    }
    public static TopoData generateTopoData(TopoPiece arg0, TopoDataMergeOperation[] arg1) {
        return null; // @todo-p004
    }
    public static TopoData generateTopoData(List<TopoPiece> arg0) {
        return null; // @todo-p004
    }
}
