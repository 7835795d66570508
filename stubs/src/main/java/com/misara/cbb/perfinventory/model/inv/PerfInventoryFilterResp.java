package com.misara.cbb.perfinventory.model.inv;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the performance inventory library's answer to a filtered query: the records found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryFilterResp {
    private List<PerformanceInventory> addedInventoryData = new ArrayList<>();

    public List<PerformanceInventory> getAddedInventoryData() {
        return addedInventoryData;
    }

    public void setAddedInventoryData(List<PerformanceInventory> addedInventoryData) {
        this.addedInventoryData = addedInventoryData;
    }
}
