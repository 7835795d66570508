package com.misara.mbbcbb.qryunioninv.model;

import lombok.Data;

/**
 * Stand-in for the shared union inventory mapping query: an object query and the most objects to
 * return.
 */
@Data
public class MappingQueryParam {
    private int limit;

    private ObjectExportQueryParam query;
}
