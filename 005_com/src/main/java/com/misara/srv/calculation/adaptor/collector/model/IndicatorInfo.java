package com.misara.srv.calculation.adaptor.collector.model;

/**
 * The Class IndicatorInfo.
 */

public class IndicatorInfo {

    /**
     * Instantiates a new indicator info.
     *
     * @param indicatorID
     *            the indicatorID
     */
    public IndicatorInfo(Integer indicatorID) {
        this.indicatorID = indicatorID;
        // Value starts empty rather than null so toString and callers never see null.
        this.value = "";
    }

    /**
     * Instantiates a new indicator info.
     */
    public IndicatorInfo() {

        // Zero marks an indicator whose id has not been set.
        this.indicatorID = 0;
        this.value = "";
    }

    @Override
    public String toString() {
        return "[indiID=" + this.indicatorID + ",value=" + this.value + "]";
    }

    /**
     * Instantiates a new indicator info.
     *
     * @param indicatorID
     *            the indicatorID
     * @param value
     *            the value
     */
    public IndicatorInfo(Integer indicatorID, String value) {

        this.indicatorID = indicatorID;
        this.value = value;
    }

    /** The indicatorID. */
    private Integer indicatorID;

    /**
     * Gets the indicatorID.
     *
     * @return the indicatorID
     */
    public Integer getIndicatorID() {
        return indicatorID;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the indicatorID.
     *
     * @param indicatorID
     *            the new indicatorID
     */
    public void setIndicatorID(Integer indicatorID) {
        this.indicatorID = indicatorID;
    }

    /**
     * Sets the value.
     *
     * @param value
     *            the new value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /** The value. */
    private String value;

}
