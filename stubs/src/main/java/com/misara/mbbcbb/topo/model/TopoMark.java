package com.misara.mbbcbb.topo.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@NoArgsConstructor
public class TopoMark implements java.io.Serializable {
    private String markType;
    private String desc;
    private String moi;
    private String suggestion;
    private boolean show = true;

    public TopoMark(String markType) {
        this.markType = markType;
    }
}
