package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class Stat {
    private String formula;
    private String name;
}
