package com.misara.mbbcbb.qryunioninv.model;

import lombok.Data;

/**
 * Stand-in for the union inventory library model: the row filter of an export query.
 */
@Data
public class ObjectExportQueryParam {
    private QCondition rowFilter;
}
