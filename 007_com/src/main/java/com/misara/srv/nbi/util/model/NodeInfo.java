/*
 * A mutable bean describing one node: type, hostname, state, role, tenancy assignment, default
 * standby, and its list of IPAddress entries. Addresses can be added one at a time with
 * addIpAddresses or replaced as a whole list with setIpAddressList.
 */
package com.misara.srv.nbi.util.model;

import java.util.ArrayList;
import java.util.List;

public class NodeInfo {
    private String type;
    private String hostname;
    private String state;
    private String role;
    /**
     * Starts as an empty ArrayList, so addIpAddresses works on a freshly made object without
     * calling a setter first.
     */
    private List<IPAddress> ipAddressList=new ArrayList<>();
    private String assignedToTenancy;
    private String defaultStandby;

    public void addIpAddresses(IPAddress ipAddress){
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

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here. If null is passed, a later addIpAddresses throws NullPointerException.
     */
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

    /**
     * Returns the live internal list, not a copy, so callers can change the node's addresses
     * through it.
     */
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
        // The address list prints through the list's own toString, which calls IPAddress.toString
        // for each entry.
        return "NodeInfo(type=" + this.getType() + ", hostname=" + this.getHostname() + ", state=" + this.getState() + ", role=" + this.getRole() + ", ipAddressList=" + this.getIpAddressList() + ", assignedToTenancy=" + this.getAssignedToTenancy() + ", defaultStandby=" + this.getDefaultStandby() + ")";
    }
}
