package com.misara.mbbcbb.topo.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoNodePortPair {
    private Object node;
    private Object port;
    public TopoNodePortPair(TopoNode arg0, TopoPort arg1) {
    }
    public TopoNodePortPair() {
    }
}
