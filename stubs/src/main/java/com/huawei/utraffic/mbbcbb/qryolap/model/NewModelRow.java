package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class NewModelRow {
    private Map<String,Double> data;
    /** Property values of the row's resource by column id, as the history service answers them. */
    private Map<String, String> inventory;
}
