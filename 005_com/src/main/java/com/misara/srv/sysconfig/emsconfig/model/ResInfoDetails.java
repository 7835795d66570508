/*
 * Mutable bean for one resource's details; getters return fields as stored and setters overwrite
 * them without checks, so nulls pass through.
 */
package com.misara.srv.sysconfig.emsconfig.model;

public class ResInfoDetails
{

    //parameters from resource info detail
    private String resID;
    private String resName;
    private String devName;
    /**
     * Held as an int, not a boolean; it reads 0 until set.
     */
    private int isMonitored;

    public String getResID()
    {
        return resID;
    }

    public String getResName()
    {
        return resName;
    }

    public String getDevName()
    {
        return devName;
    }

    public int getIsMonitored()
    {
        return isMonitored;
    }

    public void setResID(String resID)
    {
        this.resID = resID;
    }

    public void setResName(String resName)
    {
        this.resName = resName;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public void setIsMonitored(int isMonitored)
    {
        this.isMonitored = isMonitored;
    }

}
