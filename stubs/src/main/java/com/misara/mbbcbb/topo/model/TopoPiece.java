package com.misara.mbbcbb.topo.model;

import com.misara.mbbcbb.topo.setting.LinkDirection;
import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class TopoPiece {
    private String direction;
    private Map<?,?> entity;
    private Object nodeSize;
    private List<TopoElement> topoElements;
    private boolean withLink;
    public TopoPiece(LinkDirection arg0, List<TopoElement> arg1) {
    }
    public TopoPiece(String arg0, TopoElement[] arg1) {
    }
    public TopoPiece() {
    }
    public Object addElements(TopoElement[] arg0) {
        return null; // @todo-p004
    }
    public Object addElements(TopoLink arg0) {
        return null; // @todo-p004
    }
    public Object addElements(TopoNode arg0) {
        return null; // @todo-p004
    }
    public Object addElements(TopoNode arg0, TopoLink arg1, TopoNode arg2) {
        return null; // @todo-p004
    }
    public Object addEntity(String arg0, Object arg1) {
        return null; // @todo-p004
    }
    public Object addEntity(String arg0, String arg1) {
        return null; // @todo-p004
    }
}
