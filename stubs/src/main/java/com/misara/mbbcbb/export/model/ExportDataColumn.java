package com.misara.mbbcbb.export.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ExportDataColumn {
    private String id;
    private Object value;
}
