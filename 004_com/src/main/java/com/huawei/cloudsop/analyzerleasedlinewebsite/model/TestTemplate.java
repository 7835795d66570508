package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestTemplate {
    private Object dataSize;
    private Object dsField;
    private Object frequency;
    private Object id;
    /**
     * isModified, reflectorPort and status are ints that read 0 when absent. The Object-typed
     * fields stay null instead.
     */
    private int isModified;
    private Object priority8021;
    private int reflectorPort;
    private int status;
    private String templateName;
    private Object timeout;
    private String twampPeriod;
    private String y1731Period;
}
