/*
 * Plain mutable holder for one connection entry: an id, a type, an address list kept as a single
 * string, a port, a service id, an auth type and credentials. It does no validation, so numeric
 * fields default to 0 and strings to null.
 */
package com.misara.srv.realtimedataquery.model.inv;

public class EMSIdInfo {
    private int emsID;
    private String emsType;
    private String emsIPList;
    private int port;
    private int srvId;
    private String authtype;
    private String user;
    private String pwd;

    /**
     * pwd and emsIPList are left out, so logging this string does not print the password. The
     * emsType value appears under the key emdType.
     */
    public String toString() {
        return "emsID=" + emsID + ",emdType=" + emsType + ",port=" + port + ",srvId=" + srvId + ",authtype=" + authtype + ",user=" + user;
    }

    public int getEmsID() {
        return emsID;
    }

    public String getEmsType() {
        return emsType;
    }

    public String getEmsIPList() {
        return emsIPList;
    }

    public int getPort() {
        return port;
    }

    public int getSrvId() {
        return srvId;
    }

    public String getAuthtype() {
        return authtype;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    public void setEmsType(String emsType) {
        this.emsType = emsType;
    }

    public void setEmsIPList(String emsIPList) {
        this.emsIPList = emsIPList;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSrvId(int srvId) {
        this.srvId = srvId;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
