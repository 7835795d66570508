package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class NewModelRow {
    private Map<String,Double> data;
    /** Property values of the row's resource by column id. */
    private Map<String, String> properties;
}
