package com.misara.mbbcbb.topo.model;

import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoPort {
    private Object entity;
    private String id;
    private List<TopoMark> marks;
    private String name;
    private String nodeId;
}
