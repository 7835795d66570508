package com.misara.cbb.perfinventory.model.inv;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class PerfInventoryResp: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryResp {
    private int totalRecords;

    private String endItr;

    private int endRow;

    private long lastSyncTime;

    private List<Object> inventoryData;

    private List<Object> linkData;
}
