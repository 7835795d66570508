package com.misara.mbbcbb.topo.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoNode {
    private boolean breviary;
    private TopoData breviaryTopo;
    private String connStatus;
    private Object dstBreviaryNodeId;
    private Object dstBreviaryPortId;
    private Map<?,?> entity;
    private String id;
    private List<TopoMark> marks;
    private String name;
    private Object srcBreviaryNodeId;
    private Object srcBreviaryPortId;
    private String type;
    private boolean visual;
    private String status;
}
