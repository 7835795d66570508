package com.misara.mbbcbb.topo.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoMark {
    private String desc;
    private String markType;
    private String moi;
    private boolean show;
    private String suggestion;
    public TopoMark(String arg0) {
    }
    public TopoMark() {
    }
}
