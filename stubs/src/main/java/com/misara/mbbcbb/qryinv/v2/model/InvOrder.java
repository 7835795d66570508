package com.misara.mbbcbb.qryinv.v2.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class InvOrder {
    private String invProperty;

    private String sortOrder;
}
