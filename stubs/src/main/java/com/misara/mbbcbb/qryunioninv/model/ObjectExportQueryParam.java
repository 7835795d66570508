package com.misara.mbbcbb.qryunioninv.model;

import lombok.Data;

/**
 * Stand-in for the shared object query of a union inventory mapping query: object class and row
 * condition.
 */
@Data
public class ObjectExportQueryParam {
    private String className;

    private QCondition rowFilter;
}
