/*
 * Carries one read request: a resource id, a period that is 15 unless set, and an inidList of
 * Integer ids. CollectionMap builds its lookup key from resId and period only and does not consult
 * inidList. Equality and hash cover all three fields and treat two nulls as equal.
 */
package com.misara.srv.selfmonitor.sdk.model;

import java.util.List;

public class CollectionRequest {
    String resId;
    Integer period=15;
    List<Integer> inidList;
    
    public String getResId() {
        return resId;
    }
    
    public Integer getPeriod() {
        return period;
    }
    
    public List<Integer> getInidList() {
        return inidList;
    }
    
    public void setResId(String resId) {
        this.resId = resId;
    }
    
    public void setPeriod(Integer period) {
        this.period = period;
    }
    
    public void setInidList(List<Integer> inidList) {
        this.inidList = inidList;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof CollectionRequest))
            return false;
        CollectionRequest other = (CollectionRequest)o;
        // Asking the other object as well keeps equals symmetric when a subclass overrides
        // canEqual to refuse comparison with plain requests.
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
        return other instanceof CollectionRequest;
    }
    
    public int hashCode() {
        // Starts at 1 and folds each field as result*59 plus its hash, or 43 for null. All three
        // null gives ((1*59+43)*59+43)*59+43 = 357642. Large field hashes wrap silently in int
        // arithmetic.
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
        return "CollectionRequest(resId=" + getResId() + ", period=" + getPeriod() + ", inidList=" + getInidList() + ")";
    }
}
