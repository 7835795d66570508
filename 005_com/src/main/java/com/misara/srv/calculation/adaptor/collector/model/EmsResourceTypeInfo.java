package com.misara.srv.calculation.adaptor.collector.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class EmsResourceTypeInfo.
 */
public class EmsResourceTypeInfo {

    /** The misaRa resource indicator map. */
    private Map<Integer, MisaraIndicatorInfo> misaraIndicatorMap = new HashMap<>();

    /** The ems res type id. */
    private Integer emsResTypeID;

    /**
     * Adds the misara indi.
     *
     * @param misaraIndi
     *            the misara indicator
     */
    public void addMisaraIndi(MisaraIndicatorInfo misaraIndi) {
        Integer uTrIndicatorID;
        uTrIndicatorID = misaraIndi.getMisaraIndiID();
        // A second indicator with the same id replaces the first; the map keeps one entry per
        // misaRa indicator id.
        this.misaraIndicatorMap.put(uTrIndicatorID, misaraIndi);

    }

    @Override
    public String toString() {
        return "EmsResourceTypeInfo(emsResTypeID=" + this.getEmsResTypeID() + ", misaraIndicatorMap=" +
                this.getMisaraIndicatorMap() + ")";
    }

    public Integer getEmsResTypeID() {
        return emsResTypeID;
    }

    /**
     * Gets the uTRindicator map.
     *
     * @return the uTRindicator map
     */
    public Map<Integer, MisaraIndicatorInfo> getMisaraIndicatorMap() {
        return misaraIndicatorMap;
    }

    /**
     * Sets the ems res type id.
     *
     * @param emsResTypeID
     *            the new ems res type id
     */
    public void setEmsResTypeID(Integer emsResTypeID) {
        this.emsResTypeID = emsResTypeID;
    }

}
