package com.misara.srv.sysconfig.emsconfig.controller;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************
 * Bean class holding the performance inventory data.
 * inventoryData:       List of resources
 * linkData:            List of links between the resources
 * deleteInvData:       List of removed resources
 * totalRecords:        Total number of records matching the filter conditions
 * endRow:              Number of records sent in the iterator response
 * endItr:              Iterator to fetch the next set of records with the same filter conditions
 * lastSyncTime:        Last synchronization time
 **********************************************************************************/
public class PerfInventoryResp {

    private int totalRecords;
    private String endItr;
    private int endRow;
    private long lastSyncTime;
    /**
     * The getters return the live lists, so callers can add to them in place.
     */
    private List<PerformanceInventory> inventoryData = new ArrayList<PerformanceInventory>();
    private List<PerformanceInventory> linkData = new ArrayList<PerformanceInventory>();
    private List<PerformanceInventory> deleteInvData = new ArrayList<PerformanceInventory>();

    /**
     * @return the totalRecords
     */
    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * @return the endItr
     */
    public String getEndItr() {
        return endItr;
    }

    /**
     * @return the endRow
     */
    public int getEndRow() {
        return endRow;
    }

    /**
     * @return the lastSyncTime
     */
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * @return the inventoryData
     */
    public List<PerformanceInventory> getInventoryData() {
        return inventoryData;
    }

    /**
     * @return the linkData
     */
    public List<PerformanceInventory> getLinkData() {
        return linkData;
    }


    /**
     * @return the deleteInvData
     */
    public List<PerformanceInventory> getDeleteInvData() {
        return deleteInvData;
    }

    /**
     * @param totalRecords the totalRecords to set
     */
    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * @param endItr the endItr to set
     */
    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    /**
     * @param endRow the endRow to set
     */
    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    /**
     * @param lastSyncTime the lastSyncTime to set
     */
    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * @param inventoryData the inventoryData to set
     */
    public void setInventoryData(List<PerformanceInventory> inventoryData) {
        // Stores the given list as is. Passing null makes the getter return null.
        this.inventoryData = inventoryData;
    }

    /**
     * @param linkData the linkData to set
     */
    public void setLinkData(List<PerformanceInventory> linkData) {
        this.linkData = linkData;
    }



    /**
     * @param deleteInvData the deleteInvData to set
     */
    public void setDeleteInvData(List<PerformanceInventory> deleteInvData) {
        this.deleteInvData = deleteInvData;
    }
}
