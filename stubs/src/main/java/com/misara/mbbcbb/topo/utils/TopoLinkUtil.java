package com.misara.mbbcbb.topo.utils;

import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class TopoLinkUtil {
    public static TopoLink generateLink(TopoNode arg0, TopoNode arg1) {
        return null; // @todo-p004
    }
}
