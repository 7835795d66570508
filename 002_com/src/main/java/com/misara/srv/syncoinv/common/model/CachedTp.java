/*
 * Mutable cache entry for a termination point, holding its UUID, native id, IP, port state,
 * bandwidth and an optional long id; it is filled either through one of its constructors or field
 * by field through the setters.
 */
package com.misara.srv.syncoinv.common.model;

public class CachedTp {
    private String uuid;
    private String tpNativeId;
    private String ip;
    private String portState;
    private String bandwidth;
    /**
     * Only the six-argument constructor or setLongid assigns this; otherwise it stays null.
     */
    private String longid;

    /**
     * Leaves longid null, so callers that need it must call setLongid afterwards or use the
     * six-argument constructor.
     */
    public CachedTp(String uuid, String tpNativeId, String ip, String portState, String bandwidth) {
        this.uuid = uuid;
        this.tpNativeId = tpNativeId;
        this.ip = ip;
        this.portState = portState;
        this.bandwidth = bandwidth;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTpNativeId(String tpNativeId) {
        this.tpNativeId = tpNativeId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPortState(String portState) {
        this.portState = portState;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setLongid(String longid) {
        this.longid = longid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTpNativeId() {
        return tpNativeId;
    }

    public String getIp() {
        return ip;
    }

    public String getPortState() {
        return portState;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public String getLongid() {
        return longid;
    }

    /**
     * Leaves every field null so the entry can be built up through setters, for example by a
     * mapping or deserialization step.
     */
    public CachedTp() {
    }

    public CachedTp(String uuid, String tpNativeId, String ip, String portState, String bandwidth, String longid) {
        this.uuid = uuid;
        this.tpNativeId = tpNativeId;
        this.ip = ip;
        this.portState = portState;
        this.bandwidth = bandwidth;
        this.longid = longid;
    }
}
