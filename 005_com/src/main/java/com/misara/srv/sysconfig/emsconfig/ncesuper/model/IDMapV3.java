package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

/**
 * longid pojo
 */
public class IDMapV3 {

    /**
     * Plain holder with no validation. Every field may be null, and toString prints null fields as
     * "null".
     */
    private String uuid;
    private String longid;
    private String exid;
    private String u2000uuid;
    private String fdn;

    public IDMapV3() {
        // empty constructor
    }

    @Override
    public String toString() {
        return "IDMapV3(uuid=" + this.getUuid() + ", longid=" + this.getLongid() + ", exid=" + this.getExid()
                + ", u2000uuid=" + this.getU2000uuid() + ", fdn=" + this.getFdn() + ")";
    }

    /**
     * get uuid
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * get long id
     *
     * @return long id
     */
    public String getLongid() {
        return longid;
    }

    /**
     * get exid
     *
     * @return exid
     */
    public String getExid() {
        return exid;
    }

    /**
     * get u2000 uuid
     *
     * @return u2000 uuid
     */
    public String getU2000uuid() {
        return u2000uuid;
    }

    /**
     * get fdn
     *
     * @return fdn
     */
    public String getFdn() {
        return fdn;
    }

    /**
     * set uuid
     *
     * @param uuid
     *            uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * set long id
     *
     * @param longid
     *            long id
     */
    public void setLongid(String longid) {
        this.longid = longid;
    }

    /**
     * set ex id
     *
     * @param exid
     *            ex id
     */
    public void setExid(String exid) {
        this.exid = exid;
    }

    /**
     * set u2000 uuid
     *
     * @param u2000uuid
     *            uuid
     */
    public void setU2000uuid(String u2000uuid) {
        this.u2000uuid = u2000uuid;
    }

    /**
     * set fdn
     *
     * @param fdn
     *            fdn
     */
    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

}
