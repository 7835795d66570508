package com.misara.mbbcbb.topo.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION)
@JsonSubTypes({@JsonSubTypes.Type(TopoNode.class), @JsonSubTypes.Type(TopoLink.class),
    @JsonSubTypes.Type(TopoPort.class)})
public abstract class TopoElement implements java.io.Serializable {
    private String id;
    private String name;
    private String type;
    private boolean breviary;
    private String status;
    private String connStatus;
    private boolean visual = true;
    private Map<String, String> entity = new HashMap<>();
    private List<TopoMark> marks = new ArrayList<>();
}
