/*
 * Holds one device's identity, type, address and version data and its ExtendedQxDevInfo settings,
 * as the int-based counterpart of JsonDevInfoEx. Every int field reads 0 and every reference reads
 * null until its setter runs, so a zero id may mean either a real 0 or a value never filled in.
 * Accessors store and return values unchanged, with no validation.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class NE {
    private String address;
    private String neName;
    private String devVersion;
    /**
     * Stays null until setDevQxPara runs, so callers of getDevQxPara must handle null. The setter
     * keeps the given object, so later changes to that object show through here.
     */
    private ExtendedQxDevInfo devQxPara;
    private String devSubVersion;
    private int devVerID;
    private int neTypeID;
    private String neTypeName;
    private int versionId;
    private int neId;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public void setDevQxPara(ExtendedQxDevInfo devQxPara) {
        this.devQxPara = devQxPara;
    }

    public void setDevSubVersion(String devSubVersion) {
        this.devSubVersion = devSubVersion;
    }

    public void setDevVerID(int devVerID) {
        this.devVerID = devVerID;
    }

    public void setNeTypeID(int neTypeID) {
        this.neTypeID = neTypeID;
    }

    public void setNeTypeName(String neTypeName) {
        this.neTypeName = neTypeName;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getAddress() {
        return address;
    }

    public String getNeName() {
        return neName;
    }

    public String getDevVersion() {
        return devVersion;
    }

    public ExtendedQxDevInfo getDevQxPara() {
        return devQxPara;
    }

    public String getDevSubVersion() {
        return devSubVersion;
    }

    public int getDevVerID() {
        return devVerID;
    }

    public int getNeTypeID() {
        return neTypeID;
    }

    public String getNeTypeName() {
        return neTypeName;
    }

    public int getVersionId() {
        return versionId;
    }

    public int getNeId() {
        return neId;
    }
}
