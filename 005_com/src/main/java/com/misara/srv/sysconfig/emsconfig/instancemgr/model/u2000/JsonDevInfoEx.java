/*
 * Carries one device's identity, type, address and version data together with its JsonDeviceQxPara
 * settings, in the same shape as NE but with Integer wrappers and the JSON parameter type. Every
 * numeric field is null until set, so absence can be told apart from zero. Code that copies an
 * instance into NE's int setters must check for null first, because unboxing a null Integer throws
 * NullPointerException.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class JsonDevInfoEx {
    private Integer neId;
    private Integer neTypeID;
    private String neName;
    private String neTypeName;
    private String address;
    private String devSubVersion;
    private String devVersion;
    private Integer devVerID;
    private Integer versionId;
    /**
     * Holds the given reference, not a copy, so later changes made through getDevQxPara are
     * visible in this object too.
     */
    private JsonDeviceQxPara devQxPara;

    public void setNeId(Integer neId) {
        this.neId = neId;
    }

    public void setNeTypeID(Integer neTypeID) {
        this.neTypeID = neTypeID;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setNeTypeName(String neTypeName) {
        this.neTypeName = neTypeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDevSubVersion(String devSubVersion) {
        this.devSubVersion = devSubVersion;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public void setDevVerID(Integer devVerID) {
        this.devVerID = devVerID;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public void setDevQxPara(JsonDeviceQxPara devQxPara) {
        this.devQxPara = devQxPara;
    }

    public Integer getNeId() {
        return neId;
    }

    public Integer getNeTypeID() {
        return neTypeID;
    }

    public String getNeName() {
        return neName;
    }

    public String getNeTypeName() {
        return neTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getDevSubVersion() {
        return devSubVersion;
    }

    public String getDevVersion() {
        return devVersion;
    }

    public Integer getDevVerID() {
        return devVerID;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public JsonDeviceQxPara getDevQxPara() {
        return devQxPara;
    }
}
