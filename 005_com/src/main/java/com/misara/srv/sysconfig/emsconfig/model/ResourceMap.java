package com.misara.srv.sysconfig.emsconfig.model;

/**
 * Pairs an emsid and emsFdn with a numeric uniqueID.
 */
public class ResourceMap
{
    String emsid;
    String emsFdn;
    /**
     * A primitive long, so it reads 0 until set.
     */
    long uniqueID;
    /**
     * @param emsid the emsid to set
     */
    public void setEmsid(String emsid)
    {
        this.emsid = emsid;
    }
    /**
     * @param emsFdn the emsFdn to set
     */
    public void setEmsFdn(String emsFdn)
    {
        this.emsFdn = emsFdn;
    }
    /**
     * @param uniqueID the uniqueID to set
     */
    public void setUniqueID(long uniqueID)
    {
        this.uniqueID = uniqueID;
    }

    /**
     * @return the emsid
     */
    public String getEmsid()
    {
        return emsid;
    }

    /**
     * @return the emsFdn
     */
    public String getEmsFdn()
    {
        return emsFdn;
    }

    /**
     * @return the uniqueID
     */
    public long getUniqueID()
    {
        return uniqueID;
    }


}
