package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class ReqFilter {
    private Condition dataFilter;
    private Condition extFilter;
    private Condition invFilter;
    private LinkFilter linkFilter;
    public static Object setInvFilter(Condition arg0) {
        return null; // @todo-p004
    }
}
