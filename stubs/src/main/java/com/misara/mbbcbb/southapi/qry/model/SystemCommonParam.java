package com.misara.mbbcbb.southapi.qry.model;

import lombok.Data;

/**
 * Stand-in for the south API library model: a common parameter of a controller, its value as JSON text.
 */
@Data
public class SystemCommonParam {
    private String paramInfo;
}
