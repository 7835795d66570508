/*
 * Holds a device's Telnet login user name, password and protocol type as a mutable bean that is
 * read and written through plain getters and setters.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Device Telnet parameters
 */
@JsonIgnoreProperties
public class DevTelnetPara {

    /**
     * Protocol type.
     */
    int protocolType;

    /**
     * Telnet Login Password
     */
    String strLoginPswd;

    /**
     * Telnet Login User name
     */
    String strLoginUser;

    /**
     * Starts with protocol type 1 and empty user and password strings, so the getters return
     * non-null values until a setter is given null.
     */
    public DevTelnetPara() {
        this.protocolType = 1;
        this.strLoginPswd = "";
        this.strLoginUser = "";
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getStrLoginPswd() {
        return strLoginPswd;
    }

    public String getStrLoginUser() {
        return strLoginUser;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Stores the value exactly as passed, with no check.
     */
    public void setStrLoginPswd(String strLoginPswd) {
        this.strLoginPswd = strLoginPswd;
    }

    public void setStrLoginUser(String strLoginUser) {
        this.strLoginUser = strLoginUser;
    }

}
