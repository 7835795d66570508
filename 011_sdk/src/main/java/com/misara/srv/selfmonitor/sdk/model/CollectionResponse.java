/*
 * Carries the indicator values collected for one resource id and period. inidList starts as an
 * empty ArrayList, so the add methods work without a setter call. setInidList replaces the
 * reference, and CollectionMap uses it to hand over its own stored list, which the map then drops.
 * Equality and hash cover all three fields, with nulls treated as equal.
 */
package com.misara.srv.selfmonitor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class CollectionResponse {
    String resId;
    Integer period=15;
    /**
     * Stays non-null unless setInidList(null) is called, after which both add methods throw
     * NullPointerException.
     */
    List<IndicatorValue> inidList = new ArrayList<IndicatorValue>();

    public void addIndicatorValue(IndicatorValue indiValue) {
        inidList.add(indiValue);
    }
    
    /**
     * Appends in the given list's order; a null argument makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addAllIndicatorValue(List<IndicatorValue> indiValuelist) {
        inidList.addAll(indiValuelist);
    }
    
    public String getResId() {
        return resId;
    }
    
    public Integer getPeriod() {
        return period;
    }
    
    public List<IndicatorValue> getInidList() {
        return inidList;
    }
    
    public void setResId(String resId) {
        this.resId = resId;
    }
    
    public void setPeriod(Integer period) {
        this.period = period;
    }
    
    public void setInidList(List<IndicatorValue> inidList) {
        this.inidList = inidList;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof CollectionResponse))
            return false;
        CollectionResponse other = (CollectionResponse)o;
        // Asking the other object too keeps equals symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this))
            return false;
        Object this$resId = getResId(), other$resId = other.getResId();
        if ((this$resId == null) ? (other$resId != null) : !this$resId.equals(other$resId))
            return false; 
        Object this$period = getPeriod(), other$period = other.getPeriod();
        if ((this$period == null) ? (other$period != null) : !this$period.equals(other$period))
            return false; 
        Object this$inidList = getInidList(), other$inidList = other.getInidList();
        if ((this$inidList == null) ? (other$inidList != null) : !this$inidList.equals(other$inidList))
            return false; 
        return true;
    }
    
    protected boolean canEqual(Object other) {
        return other instanceof CollectionResponse;
    }
    
    public int hashCode() {
        // Example: null resId, period 15 and an empty list (hash 1) give (1*59+43)*59+15 = 6033,
        // then 6033*59+1 = 355948.
        int PRIME = 59;
        int result = 1;
        Object $resId = getResId();
        result = result * PRIME + (($resId == null) ? 43 : $resId.hashCode());
        Object $period = getPeriod();
        result = result * PRIME + (($period == null) ? 43 : $period.hashCode());
        Object $inidList = getInidList();
        result = result * PRIME + (($inidList == null) ? 43 : $inidList.hashCode());
        return result;
    }
    
    public String toString() {
        return "CollectionResponse(resId=" + getResId() + ", period=" + getPeriod() + ", inidList=" + getInidList() + ")";
    }
}
