/*
 * Holds the same query values that PerfInventoryServiceDelegate receives as Strings, but with
 * typed fields.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model PerfInventoryFilterParams of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryFilterParams {
    private int resSpecID;

    /**
     * startItr stays a String while size and lastSyncTime are numeric, so only those two need
     * parsing from the request text.
     */
    private String startItr;

    private int size;

    private long lastSyncTime;

    private String filter;

    private String attrlist;

    private String dataRange;

    private String invIDList;
}
