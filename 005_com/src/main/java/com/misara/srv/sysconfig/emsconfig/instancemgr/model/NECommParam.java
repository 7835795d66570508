package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Communication settings for one network element, read from JSON. Each protocol block may be null
 * when its key is missing.
 */
public class NECommParam {
    @JsonProperty("TELNET")
    TelnetCommParam telnetCommParam;

    @JsonProperty("SSH")
    SSHCommParam sshCommParam;

    @JsonProperty("SNMPv2")
    SNMPv2CommParam snmPv2CommParam;

    @JsonProperty("SNMPv3")
    SNMPv3CommParam snmPv3CommParam;
    /**
     * @return the telnetCommParam
     */
    public TelnetCommParam getTelnetCommParam() {
        return telnetCommParam;
    }

    /**
     * @return the sshCommParam
     */
    public SSHCommParam getSshCommParam() {
        return sshCommParam;
    }

    /**
     * @return the snmPv2CommParam
     */
    public SNMPv2CommParam getSnmPv2CommParam() {
        return snmPv2CommParam;
    }

    /**
     * @return the snmPv3CommParam
     */
    public SNMPv3CommParam getSnmPv3CommParam() {
        return snmPv3CommParam;
    }
    
    @JsonProperty("ResourceID")
    private String resourceID;

    /**
     * Gets the resource ID.
     *
     * @return the resource ID
     */
    public String getResourceID() {
        return resourceID;
    }

    /**
     * Sets the telnet comm param.
     *
     * @param telnetCommParam the new telnet comm param
     */
    @JsonProperty("TELNET")
    public void setTelnetCommParam(TelnetCommParam telnetCommParam) {
        this.telnetCommParam = telnetCommParam;
    }

    /**
     * Sets the SSH comm param.
     *
     * @param sshCommParam the new SSH comm param
     */
    @JsonProperty("SSH")
    public void setSshCommParam(SSHCommParam sshCommParam) {
        this.sshCommParam = sshCommParam;
    }

    /**
     * Sets the snm pv2 comm param.
     *
     * @param snmPv2CommParam the new snm pv2 comm param
     */
    @JsonProperty("SNMPv2")
    public void setSnmPv2CommParam(SNMPv2CommParam snmPv2CommParam) {
        this.snmPv2CommParam = snmPv2CommParam;
    }

    /**
     * Sets the snm pv3 comm param.
     *
     * @param snmPv3CommParam the new snm pv3 comm param
     */
    @JsonProperty("SNMPv3")
    public void setSnmPv3CommParam(SNMPv3CommParam snmPv3CommParam) {
        this.snmPv3CommParam = snmPv3CommParam;
    }

    /**
     * Sets the resource ID.
     *
     * @param resourceID the new resource ID
     */
    @JsonProperty("ResourceID")
    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }
}
