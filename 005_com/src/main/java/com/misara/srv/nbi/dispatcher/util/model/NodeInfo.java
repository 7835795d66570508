/*
 * Mutable description of one node: its type, hostname, state, role, tenancy assignment, default
 * standby value and a list of IPAddress entries. The scalar fields are plain string getters and
 * setters. The address list can be grown entry by entry with addIPAddresses or replaced whole with
 * setIpAddressList, and getIpAddressList returns the live list rather than a copy.
 */
package com.misara.srv.nbi.dispatcher.util.model;

import java.util.ArrayList;
import java.util.List;

public class NodeInfo {

    private String type;

    private String hostname;

    private String state;

    private String role;

    /**
     * Starts as an empty ArrayList so addIPAddresses works without a prior set call.
     * setIpAddressList swaps in the caller's list reference, after which appends go into that
     * caller-owned list, and a null list makes addIPAddresses throw NullPointerException.
     */
    private List<IPAddress> ipAddressList = new ArrayList<IPAddress>();

    private String assignedToTenancy;

    private String defaultStandby;

    public void addIPAddresses(IPAddress ipAddress) {

        // Appends to whichever list is currently held; duplicates and null entries are accepted as
        // they are.
        this.ipAddressList.add(ipAddress);
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setHostname(String hostname) {

        this.hostname = hostname;
    }

    public void setState(String state) {

        this.state = state;
    }

    public void setRole(String role) {

        this.role = role;
    }

    public void setIpAddressList(List<IPAddress> ipAddressList) {

        this.ipAddressList = ipAddressList;
    }

    public void setAssignedToTenancy(String assignedToTenancy) {

        this.assignedToTenancy = assignedToTenancy;
    }

    public void setDefaultStandby(String defaultStandby) {

        this.defaultStandby = defaultStandby;
    }

    public String getType() {

        return type;
    }

    public String getHostname() {

        return hostname;
    }

    public String getState() {

        return state;
    }

    public String getRole() {

        return role;
    }

    public List<IPAddress> getIpAddressList() {

        return ipAddressList;
    }

    public String getAssignedToTenancy() {

        return assignedToTenancy;
    }

    public String getDefaultStandby() {

        return defaultStandby;
    }

    @Override
    public String toString() {

        // The address list prints through the list's own toString, which renders each IPAddress
        // through its toString.
        return "NodeInfo(type=" + this.getType() + ", hostname=" + this.getHostname()
            + ", state=" + this.getState() + ", role=" + this.getRole()
            + ", ipAddressList=" + this.getIpAddressList() + ", assignedToTenancy="
            + this.getAssignedToTenancy() + ", defaultStandby=" + this.getDefaultStandby() + ")";
    }
}
