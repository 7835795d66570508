/*
 * Identifies one set of collected data by resource id and period and serves as the inner map key
 * in CollectionMap; equality and hash both use the two fields.
 */
package com.misara.srv.selfmonitor.sdk.model;

/**
 * Resource id and period as a key for collected data
 */

public class CollectionKey {
    String resId;
    Integer period=15;
    
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof CollectionKey)) {
            return false;
        }
        CollectionKey other = (CollectionKey) o;
        return resId.equals(other.getResId()) && getPeriod().equals(other.getPeriod());
    }
    
    @Override
    public int hashCode() {
        // Product of the resId hash and the period: resId "a" (hash 97) with period 15 gives 1455.
        // Period 0 sends every key to 0, and a null resId or period throws NullPointerException.
        return getResId().hashCode() * getPeriod().intValue();
    }

    public String getResId() {
        return resId;
    }

    public Integer getPeriod() {
        return period;
    }
    
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }
    
    public String toString() {
        return "CollectionKey(resId=" + getResId() + ", period=" + getPeriod() + ")";
    }

    public CollectionKey(String resId, Integer period) {
        this.resId = resId;
        this.period = period;
    }
}
