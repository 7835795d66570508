/*
 * Describes one resource result: device and type ids, resource id, name and index, plus a
 * JsonErrResponse holding its fetch status. The numeric fields are Integer, so unset ids read as
 * null rather than 0. Instances are what JsonGetResDeviceInfoRsp adds to both its fail list and
 * its success list.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class JsonResItemDetailsEx {
    private Integer devId ;
    private Integer resTypeID ;
    private Integer mainTypeID ;
    private Integer subTypeID ;
    private String resID ;
    private String resName ;
    private String resIndex ;
    /**
     * Created up front so getFetchStatus() returns an object that callers can fill in without a
     * null check, unless setFetchStatus(null) has been called.
     */
    private JsonErrResponse fetchStatus = new JsonErrResponse();

    public void setDevId(Integer devId) {
        this.devId = devId;
    }

    public void setResTypeID(Integer resTypeID) {
        this.resTypeID = resTypeID;
    }

    public void setMainTypeID(Integer mainTypeID) {
        this.mainTypeID = mainTypeID;
    }

    public void setSubTypeID(Integer subTypeID) {
        this.subTypeID = subTypeID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResIndex(String resIndex) {
        this.resIndex = resIndex;
    }

    public void setFetchStatus(JsonErrResponse fetchStatus) {
        this.fetchStatus = fetchStatus;
    }

    public Integer getDevId() {
        return devId;
    }

    public Integer getResTypeID() {
        return resTypeID;
    }

    public Integer getMainTypeID() {
        return mainTypeID;
    }

    public Integer getSubTypeID() {
        return subTypeID;
    }

    public String getResID() {
        return resID;
    }

    public String getResName() {
        return resName;
    }

    public String getResIndex() {
        return resIndex;
    }

    public JsonErrResponse getFetchStatus() {
        return fetchStatus;
    }

}
