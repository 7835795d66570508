package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CsnsQueryResult {
    private Integer count;
    private java.util.List<Long> csns;
}
