package com.misara.alarm.modal;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class contain service item details.
 */
public class ServiceItem {

    /** Member variables */
    private int emsID;

    /**
     * The int fields emsID, port and srvId default to 0 when JSON omits them, so an absent value
     * cannot be told apart from 0.
     */
    private String emsType;

    private String emsIPList;

    private int port;

    private int srvId;

    private String authtype;

    private String user;

    /**
     * In JSON this field is named "pwd", both when reading and when writing, and not "pkey".
     */
    @JsonProperty("pwd")
    private String pkey;

    /**
     * @return the emsID
     */
    public int getEmsID() {
        return emsID;
    }

    /**
     * @return the emsType
     */
    public String getEmsType() {
        return emsType;
    }

    /**
     * @return the emsIPList
     */
    public String getEmsIPList() {
        return emsIPList;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @return the srvId
     */
    public int getSrvId() {
        return srvId;
    }

    /**
     * @return the authtype
     */
    public String getAuthtype() {
        return authtype;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @return the pkey
     */
    public String getPkey() {
        // The getter has no annotation of its own; Jackson takes the "pwd" name from the field and
        // the setter, so the value is written out under "pwd".
        return pkey;
    }

    /**
     * @param emsID the emsID to set
     */
    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    /**
     * @param emsType the emsType to set
     */
    public void setEmsType(String emsType) {
        this.emsType = emsType;
    }

    /**
     * @param emsIPList the emsIPList to set
     */
    public void setEmsIPList(String emsIPList) {
        this.emsIPList = emsIPList;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @param srvId the srvId to set
     */
    public void setSrvId(int srvId) {
        this.srvId = srvId;
    }

    /**
     * @param authtype the authtype to set
     */
    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    /**
     * @param user the user to set
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @param pkey the pkey to set
     */
    @JsonProperty("pwd")
    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

}
