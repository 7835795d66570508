/*
 * Keeps one Long per integer id in a concurrent map, which getSNInfo and setSNInfo read and update
 * entry by entry. The bulk setter must receive a ConcurrentHashMap, while the getter exposes it
 * only as a Map.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackerInfo
{
    private ConcurrentMap<Integer, Long> mapIndiSNInfo = new ConcurrentHashMap<Integer, Long>();

    /**
     * @return Returns the mapIndiSNInfo.
     */
    public Map<Integer, Long> getMapIndiSNInfo() {
        return mapIndiSNInfo;
    }

    /**
     * @param mapIndiSNInfo
     *            The mapIndiSNInfo to set.
     */
    public void setMapIndiSNInfo(ConcurrentHashMap<Integer, Long> mapIndiSNInfo) {
        this.mapIndiSNInfo = mapIndiSNInfo;
    }

    public Long getSNInfo(int indiId) {
        // Returns null when no value has been stored for indiId; callers unboxing the result must
        // check for that.
        return this.mapIndiSNInfo.get(indiId);
    }

    public void setSNInfo(int indiId, long alarmSN) {
        // Overwrites any earlier value for the same id; the int and long are boxed for the map.
        this.mapIndiSNInfo.put(indiId, alarmSN);
    }
}
