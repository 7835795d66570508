package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class Row {
    private Map<String, Double> data;
    private Map<String,String> inventory;
    private String resId;
}
