/*
 * Bundles a list of resource entries and a list of device entries for JSON binding. Both lists
 * start null, and each getter returns the stored list itself.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties
public class TestRequest {
    /**
     * Named resourcelist in lower case, so the JSON property is resourcelist.
     */
    private List<ResourceList> resourcelist;
    private List<DeviceInfo> deviceInfoList;

    public List<ResourceList> getResourcelist() {
        return resourcelist;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setResourcelist(List<ResourceList> resourcelist) {
        this.resourcelist = resourcelist;
    }

    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }
}
