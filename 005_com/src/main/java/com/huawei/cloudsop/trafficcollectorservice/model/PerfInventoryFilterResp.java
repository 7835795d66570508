/*
 * Returns one page of inventory data: record counts and end position, the sync time, error
 * details, and four PerformanceInventory lists split into added, updated, deleted and link data.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model PerfInventoryFilterResp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryFilterResp {
    private int totalRecords;

    private String endItr;

    private int endRow;

    private long lastSyncTime;

    /**
     * A long here, unlike the int errorCode in RTPResponse and MonitorInstanceResponse.
     */
    private long errorCode;

    private String errorMsg;

    /**
     * Each of the four lists is null when absent from the JSON, since none has an initial value.
     */
    private List<PerformanceInventory> addedInventoryData;

    private List<PerformanceInventory> updatedInvData;

    private List<PerformanceInventory> deletedInvData;

    private List<PerformanceInventory> linkData;
}
