package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.operation.ElementEntityIdOperation;
import com.misara.mbbcbb.topo.operation.PieceMergeOperation;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class TopoPieceService {
    public static Object mergePieces(List<TopoPiece> arg0, List<TopoPiece> arg1, ElementEntityIdOperation arg2, PieceMergeOperation arg3) {
        return null; // @todo-p004
    }
}
