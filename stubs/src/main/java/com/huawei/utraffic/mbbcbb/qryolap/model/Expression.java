package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class Expression {
    private String id;
    private String name;
    private String operator;
    private String value;
}
