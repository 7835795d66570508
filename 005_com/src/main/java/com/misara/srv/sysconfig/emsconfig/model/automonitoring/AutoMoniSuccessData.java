/*
 * Carries the outcome of a successful auto-monitoring step: a table name, the affected resource
 * list, the UI session number, an operation type and an emsIP address, each set through the
 * constructor or its own setter and read back unchanged.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;

import java.util.List;

public class AutoMoniSuccessData {

    private String tableName;

    /**
     * Holds the caller's list reference itself, so later changes to that list show through
     * getResourceList.
     */
    private List<AutoMonitoringResInfo> resourceList;

    private int uiSessionID;

    /**
     * Boxed, so unlike uiSessionID it can be null when no operation type is given.
     */
    private Integer operType;

    private String emsIP;

    public void setTableName( String tableName ) {
        this.tableName = tableName;
    }

    public void setResourceList( List<AutoMonitoringResInfo> resourceList ) {
        this.resourceList = resourceList;
    }

    public void setUiSessionID( int uiSessionID ) {
        this.uiSessionID = uiSessionID;
    }

    public void setOperType( Integer operType ) {
        this.operType = operType;
    }

    public void setEmsIP( String emsIP ) {
        this.emsIP = emsIP;
    }

    public String getTableName() {
        return tableName;
    }

    public List<AutoMonitoringResInfo> getResourceList() {
        return resourceList;
    }

    public int getUiSessionID() {
        return uiSessionID;
    }

    public Integer getOperType() {
        return operType;
    }

    public String getEmsIP() {
        return emsIP;
    }

    public AutoMoniSuccessData( String tableName, List<AutoMonitoringResInfo> resourceList, int uiSessionID,
            Integer operType, String emsIP ) {
        this.tableName = tableName;
        this.resourceList = resourceList;
        this.uiSessionID = uiSessionID;
        this.operType = operType;
        this.emsIP = emsIP;
    }
}
