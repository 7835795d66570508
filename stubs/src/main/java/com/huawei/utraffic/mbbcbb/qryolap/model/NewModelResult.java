package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.Collection;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class NewModelResult {
    private Collection<Object> rows;
    private long time;
}
