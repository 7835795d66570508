/*
 * Records one resource entry as resource and device ids, type ids, a name, an index and a Status
 * for its fetch result, all set and read through plain accessors with no validation. The numeric
 * fields are primitives, so an entry that was never given an id or type reads 0, which cannot be
 * told apart from a real 0. JsonResItemDetailsEx carries the same fields as Integers and can
 * express absence as null.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class FailResourceList {
    private String resID;
    private String resName;
    private int devId;
    private int resTypeID;
    private int mainTypeID;
    private int subTypeID;
    private String resIndex;
    /**
     * Stays null until setFetchStatus is called, unlike the fetchStatus in JsonResItemDetailsEx,
     * which is created up front.
     */
    private Status fetchStatus;

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setResTypeID(int resTypeID) {
        this.resTypeID = resTypeID;
    }

    public void setMainTypeID(int mainTypeID) {
        this.mainTypeID = mainTypeID;
    }

    public void setSubTypeID(int subTypeID) {
        this.subTypeID = subTypeID;
    }

    public void setResIndex(String resIndex) {
        this.resIndex = resIndex;
    }

    public void setFetchStatus(Status fetchStatus) {
        this.fetchStatus = fetchStatus;
    }

    public String getResID() {
        return resID;
    }

    public String getResName() {
        return resName;
    }

    public int getDevId() {
        return devId;
    }

    public int getResTypeID() {
        return resTypeID;
    }

    public int getMainTypeID() {
        return mainTypeID;
    }

    public int getSubTypeID() {
        return subTypeID;
    }

    public String getResIndex() {
        return resIndex;
    }

    public Status getFetchStatus() {
        return fetchStatus;
    }
}
