/*
 * Pairs an indicator id with its value as a string. Equality and hash use only indicatorId, so
 * lists and hash tables treat two values with the same id as one. CollectionMap relies on this to
 * update values in place.
 */
package com.misara.srv.selfmonitor.sdk.model;

public class IndicatorValue {
    private int indicatorId;

    private String value;
    
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof IndicatorValue)) {
            return false;
        }
        IndicatorValue other = (IndicatorValue) o;
        return (indicatorId == other.indicatorId);
    }

    @Override
    public int hashCode() {
        return indicatorId;
    }

    public int getIndicatorId() {
        return this.indicatorId;
    }

    public String getValue() {
        return this.value;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public String toString() {
        return "IndicatorValue(indicatorId=" + getIndicatorId() + ", value=" + getValue() + ")";
    }

    public IndicatorValue(int indicatorId, String value) {
        this.indicatorId = indicatorId;
        this.value = value;
    }

    /**
     * Leaves indicatorId at 0 and value null until the setters are called.
     */
    public IndicatorValue() {}
}
