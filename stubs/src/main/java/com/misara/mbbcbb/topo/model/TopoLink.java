package com.misara.mbbcbb.topo.model;

import java.util.Collection;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoLink {
    private boolean breviary;
    private String connStatus;
    private String direction;
    private String dstNodeId;
    private String dstPortId;
    private Map<?,?> entity;
    private Object id;
    private Collection<Object> marks;
    private String name;
    private String srcNodeId;
    private String srcPortId;
    private String status;
    private String type;
    private boolean visual;
}
