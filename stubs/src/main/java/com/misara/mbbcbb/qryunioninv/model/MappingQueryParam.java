package com.misara.mbbcbb.qryunioninv.model;

import lombok.Data;

/**
 * Stand-in for the union inventory library model: an export query with its row limit.
 */
@Data
public class MappingQueryParam {
    private ObjectExportQueryParam query;
    private int limit;
}
