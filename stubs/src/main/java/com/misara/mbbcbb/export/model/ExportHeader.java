package com.misara.mbbcbb.export.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ExportHeader {
    private String fieldHandleBean;
    private String id;
    private String internalName;
    private String originalUnit;
    /** -1: no precision configured. */
    private int precesion = -1;
}
