/*
 * Holds one resource's communication settings as JSON: an optional block for each access protocol,
 * plus a resource identifier. Jackson matches each block to its uppercase JSON key through the
 * annotations on the fields and setters, so a key missing from the input leaves its field null.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SSHCommParam;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.TelnetCommParam;

import lombok.Data;

/**
 * Lombok skips generating the accessors written out below. It still adds equals, hashCode and a
 * toString that calls the nested blocks' own toString methods, which mask the SNMP secrets.
 */
@Data
public class MECommuParam {
    @JsonProperty("TELNET")
    private TelnetCommParam telnetCommParam;
    @JsonProperty("SSH")
    private SSHCommParam sshCommParam;
    @JsonProperty("SNMPv2")
    private SNMPv2CommParam snmPv2CommParam;
    @JsonProperty("SNMPv3")
    private SNMPv3CommParam snmPv3CommParam;
    @JsonProperty("ResourceID")
    private String resourceID;

    public TelnetCommParam getTelnetCommParam() {
        return telnetCommParam;
    }

    public SSHCommParam getSshCommParam() {
        return sshCommParam;
    }

    public SNMPv2CommParam getSnmPv2CommParam() {
        return snmPv2CommParam;
    }

    public SNMPv3CommParam getSnmPv3CommParam() {
        return snmPv3CommParam;
    }

    public String getResourceID() {
        return resourceID;
    }

    @JsonProperty("TELNET")
    public void setTelnetCommParam(TelnetCommParam telnetCommParam) {
        this.telnetCommParam = telnetCommParam;
    }

    @JsonProperty("SSH")
    public void setSshCommParam(SSHCommParam sshCommParam) {
        this.sshCommParam = sshCommParam;
    }

    @JsonProperty("SNMPv2")
    public void setSnmPv2CommParam(SNMPv2CommParam snmPv2CommParam) {
        this.snmPv2CommParam = snmPv2CommParam;
    }

    @JsonProperty("SNMPv3")
    public void setSnmPv3CommParam(SNMPv3CommParam snmPv3CommParam) {
        this.snmPv3CommParam = snmPv3CommParam;
    }

    @JsonProperty("ResourceID")
    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }
}
