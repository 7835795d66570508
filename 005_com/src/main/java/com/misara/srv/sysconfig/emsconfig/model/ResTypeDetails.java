/*
 * Pairs a resource type number with its list of resource details.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import java.util.ArrayList;
import java.util.List;

public class ResTypeDetails
{
    private int resTypeID;
    /**
     * Starts empty, so the getter returns null only after setResInfoList(null); it returns the
     * live list, so callers' additions change this object.
     */
    private List<ResInfoDetails> resInfoList = new ArrayList<>();

    public int getResTypeID()
    {
        return resTypeID;
    }

    public List<ResInfoDetails> getResInfoList()
    {
        return resInfoList;
    }

    public void setResTypeID(int resTypeId)
    {
        this.resTypeID = resTypeId;
    }

    public void setResInfoList(List<ResInfoDetails> resInfoList)
    {
        this.resInfoList = resInfoList;
    }

}
