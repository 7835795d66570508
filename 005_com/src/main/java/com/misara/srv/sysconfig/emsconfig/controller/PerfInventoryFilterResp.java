package com.misara.srv.sysconfig.emsconfig.controller;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************
 * Bean class holding the filtered performance inventory data.
 * addedInventoryData:  Stores the added resources
 * linkData:            List of links between the resources
 * deletedInvData:      List of removed resources
 * totalRecords:        Total number of records matching the filter conditions
 * endRow:              Number of records sent in the iterator response
 * endItr:              Iterator to fetch the next set of records with the same filter conditions
 * lastSyncTime:        Last synchronization time
 **********************************************************************************/
public class PerfInventoryFilterResp {

    private int totalRecords;
    private String endItr;
    private int endRow;
    private long lastSyncTime;
    /**
     * The lists start empty, not null, so callers can iterate them without a null check unless a
     * setter passes null.
     */
    private List<PerformanceInventory> addedInventoryData = new ArrayList<PerformanceInventory>();
    private List<PerformanceInventory> linkData = new ArrayList<PerformanceInventory>();
    /**
     * Updated resources have their own list here, although the class description above does not
     * list it.
     */
    private List<PerformanceInventory> updatedInvData = new ArrayList<PerformanceInventory>();
    private List<PerformanceInventory> deletedInvData = new ArrayList<PerformanceInventory>();
    
    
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
     * @return the addedInventoryData
     */
    public List<PerformanceInventory> getAddedInventoryData() {
        return addedInventoryData;
    }
    
    /**
     * @return the linkData
     */
    public List<PerformanceInventory> getLinkData() {
        return linkData;
    }
    
    /**
     * @return the updatedInvData
     */
    public List<PerformanceInventory> getUpdatedInvData() {
        return updatedInvData;
    }
    
    /**
     * @return the deletedInvData
     */
    public List<PerformanceInventory> getDeletedInvData() {
        return deletedInvData;
    }
    /**
     * errorCode defaults to 0 and errorMsg to an empty string until set.
     */
    int errorCode;
    String errorMsg = "";

    public int getErrorCode() {
        return errorCode;
    }


    public String getErrorMsg() {
        return errorMsg;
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
     * @param addedInventoryData the addedInventoryData to set
     */
    public void setAddedInventoryData(List<PerformanceInventory> addedInventoryData) {
        // These setters store the caller's list itself, so later changes to that list show up in
        // this response.
        this.addedInventoryData = addedInventoryData;
    }

    /**
     * @param linkData the linkData to set
     */
    public void setLinkData(List<PerformanceInventory> linkData) {
        this.linkData = linkData;
    }

    /**
     * @param updatedInvData the updatedInvData to set
     */
    public void setUpdatedInvData(List<PerformanceInventory> updatedInvData) {
        this.updatedInvData = updatedInvData;
    }

    /**
     * @param deletedInvData the deletedInvData to set
     */
    public void setDeletedInvData(List<PerformanceInventory> deletedInvData) {
        this.deletedInvData = deletedInvData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
