/*
 * Plain bean for one unit conversion entry, made of a unit type, a source unit, a target unit and
 * a precision. Jackson fills it through the no-argument constructor and the setters.
 */
package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON keys with no matching property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitConfig {
    private String unitType;
    private String sourceUnit;
    private String targetUnit;
    private int precision;
    
    public UnitConfig()
    {
        super();
    }

    public String getUnitType() {
        return unitType;
    }

    public String getSourceUnit() {
        return sourceUnit;
    }

    public String getTargetUnit() {
        return targetUnit;
    }

    /**
     * Is 0 when the JSON omits precision; no range is checked here.
     */
    public int getPrecision() {
        return precision;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setSourceUnit(String sourceUnit) {
        this.sourceUnit = sourceUnit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

}
