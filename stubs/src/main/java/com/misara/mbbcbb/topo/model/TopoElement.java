package com.misara.mbbcbb.topo.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public abstract class TopoElement {
    private String connStatus;
    private Map<?,?> entity;
    private Object id;
    private List<TopoMark> marks;
    private Object name;
    private String status;
}
