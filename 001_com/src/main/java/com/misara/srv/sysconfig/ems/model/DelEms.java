/*
 * Holds one deleted EMS record: its integer id, its IP list kept as a single string, and its
 * deletion time as a long, with plain getters and setters.
 */
package com.misara.srv.sysconfig.ems.model;

public class DelEms {
    private int emsID;
    private String emsIPList;
    private long delTime;

    public int getEmsID() {
        return emsID;
    }

    public String getEmsIPList() {
        return emsIPList;
    }

    public long getDelTime() {
        return delTime;
    }

    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    public void setEmsIPList(String emsIPList) {
        this.emsIPList = emsIPList;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }
}
