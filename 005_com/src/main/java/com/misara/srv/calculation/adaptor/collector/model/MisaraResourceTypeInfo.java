/*
 * Holds one misaRa resource type ID and the EMS resource types mapped to it, keyed by each EMS
 * type's own ID. Callers look up one entry by ID or walk the live map returned by
 * getEmsResTypeInfoMap.
 */
package com.misara.srv.calculation.adaptor.collector.model;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Utraffic资源类型信息
 */
public class MisaraResourceTypeInfo
{
    private Integer misaRaResTypeID;
    private Map<Integer, EmsResourceTypeInfo> emsResTypeInfoMap = new HashMap<>();

    public Integer getuTrafficResTypeID()
    {
        return misaRaResTypeID;
    }

    public void setuTrafficResTypeID(Integer misaRaResTypeID)
    {
        this.misaRaResTypeID = misaRaResTypeID;
    }

    public EmsResourceTypeInfo getEmsResTypeInfo(Integer emsResTypeID)
    {
        // Returns null when no EMS type with that ID has been added.
        return emsResTypeInfoMap.getOrDefault(emsResTypeID, null);
    }

    public void addEmsResTypeInfo(EmsResourceTypeInfo emsResTypeInfo)
    {
        Integer emsResTypeID = emsResTypeInfo.getEmsResTypeID();
        // The key is read from the entry itself, so adding a second entry with the same EMS type
        // ID replaces the first.
        emsResTypeInfoMap.put(emsResTypeID, emsResTypeInfo);
    }

    @Override
    public String toString()
    {
        return "MisaraResourceTypeInfo(misaRaResTypeID=" + getuTrafficResTypeID() + ", emsResTypeInfoMap="
                + getEmsResTypeInfoMap() + ")";
    }

    public Map<Integer, EmsResourceTypeInfo> getEmsResTypeInfoMap()
    {
        return emsResTypeInfoMap;
    }

}
