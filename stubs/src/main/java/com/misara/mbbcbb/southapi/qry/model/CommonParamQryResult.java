package com.misara.mbbcbb.southapi.qry.model;

import lombok.Data;

/**
 * Stand-in for the south API library model: answer of a common parameter query.
 */
@Data
public class CommonParamQryResult {
    private SystemCommonParam data;
}
