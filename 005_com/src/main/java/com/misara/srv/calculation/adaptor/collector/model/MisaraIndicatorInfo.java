package com.misara.srv.calculation.adaptor.collector.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class MisaraIndicatorInfo.
 */
public class MisaraIndicatorInfo {

    /** The ems indi map. */
    private final Map<Integer, IndicatorInfo> emsIndiMap = new HashMap<>();

    /** The need to calculate. */
    private boolean needToCalculate = true;

    /** The threshold indicator. */
    private boolean thresholdIndicator;

    /**
     * Checks if is need calculate.
     *
     * @return true, if is need calculate
     */
    public boolean isNeedCalculate() {
        return needToCalculate;
    }

    /**
     * Sets the need calculate.
     *
     * @param isNeedCalculate
     *            the new need calculate
     */
    public void setNeedCalculate(boolean isNeedCalculate) {
        this.needToCalculate = isNeedCalculate;
    }

    /**
     * Checks if is thr indicator.
     *
     * @return true, if is thr indicator
     */
    public boolean isThrIndicator() {
        return thresholdIndicator;
    }

    /**
     * Sets the thr indicator.
     *
     * @param isThrIndicator
     *            the new thr indicator
     */
    public void setThrIndicator(boolean isThrIndicator) {
        this.thresholdIndicator = isThrIndicator;
    }

    /** The ems formula. */
    private String emsFormula;

    @Override
    public String toString() {
        return "MisaraIndicatorInfo [emsIndiMap=" + emsIndiMap + ", sourceTypeVer=" + sourceTypeVer
                + ", misaraIndiID="
                + misaraIndiID + ", emsFormula=" + emsFormula + "]";
    }

    /**
     * Gets the ems indi map.
     *
     * @return the ems indi map
     */
    public Map<Integer, IndicatorInfo> getEmsIndiMap() {
        return emsIndiMap;
    }

    /** The source type ver. */
    private String sourceTypeVer;

    /**
     * Gets the source type ver.
     *
     * @return the source type ver
     */
    public String getSourceTypeVer() {
        return sourceTypeVer;
    }

    /**
     * Sets the source type ver.
     *
     * @param sourceTypeVer
     *            the new source type ver
     */
    public void setSourceTypeVer(String sourceTypeVer) {
        this.sourceTypeVer = sourceTypeVer;
    }

    /** The misara indi id. */
    private Integer misaraIndiID;

    /**
     * Gets the misara indi id.
     *
     * @return the misara indi id
     */
    public Integer getMisaraIndiID() {
        return misaraIndiID;
    }

    /**
     * Sets the misara indi id.
     *
     * @param misaraIndiID
     *            the new misara indi id
     */
    public void setMisaraIndiID(Integer misaraIndiID) {
        this.misaraIndiID = misaraIndiID;
    }

    /**
     * Gets the ems formula.
     *
     * @return the ems formula
     */
    public String getEmsFormula() {
        return emsFormula;
    }

    /**
     * Sets the ems formula.
     *
     * @param emsFormula
     *            the new ems formula
     */
    public void setEmsFormula(String emsFormula) {
        this.emsFormula = emsFormula;
    }

}
