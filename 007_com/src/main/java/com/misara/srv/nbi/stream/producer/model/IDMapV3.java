/*
 * Mutable holder for five string identifiers with getters and setters; parseObj fills three of
 * them in one call.
 */
package com.misara.srv.nbi.stream.producer.model;

public class IDMapV3 {
    private String uuid;
    private String longid;
    private String exid;
    private String u2000uuid;
    private String fdn;

    /**
     * Sets uuid, longid and exid from its arguments in that order; u2000uuid and fdn keep their
     * values, null unless set.
     */
    public void parseObj(String id, String longId, String tmpExID) {
        this.uuid = id;
        this.longid = longId;
        this.exid = tmpExID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLongid() {
        return longid;
    }

    public String getExid() {
        return exid;
    }

    public String getU2000uuid() {
        return u2000uuid;
    }

    public String getFdn() {
        return fdn;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLongid(String longid) {
        this.longid = longid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public void setU2000uuid(String u2000uuid) {
        this.u2000uuid = u2000uuid;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }
}
