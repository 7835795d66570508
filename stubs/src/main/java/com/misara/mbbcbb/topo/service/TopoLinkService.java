package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoPiece;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class TopoLinkService {
    public static Object generateLinks(TopoPiece arg0) {
        return null; // @todo-p004
    }
    public static Object generateLinks(List<TopoPiece> arg0) {
        return null; // @todo-p004
    }
}
