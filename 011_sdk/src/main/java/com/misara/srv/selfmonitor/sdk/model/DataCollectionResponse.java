/*
 * Wraps the CollectionResponse list returned for a data read together with an int error code.
 * Constants defines SUCCESS as 0 and FAILED as -1. Equality compares the lists element by element,
 * treats two null lists as equal, and compares the codes numerically.
 */
package com.misara.srv.selfmonitor.sdk.model;

import java.util.List;

public class DataCollectionResponse {
    
    private List<CollectionResponse> collectionResponseList;

    /**
     * Defaults to 0, the value of Constants.SUCCESS, when never set.
     */
    private int errorCode;

    public List<CollectionResponse> getCollectionResponseList() {
        return collectionResponseList;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public void setCollectionResponseList(List<CollectionResponse> collectionResponseList) {
        this.collectionResponseList = collectionResponseList;
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof DataCollectionResponse))
            return false;
        DataCollectionResponse other = (DataCollectionResponse)o;
        // Asking the other object too keeps equals symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this))
            return false;
        Object this$collectionResponseList = getCollectionResponseList(), other$collectionResponseList = other.getCollectionResponseList();
        if ((this$collectionResponseList == null) ? (other$collectionResponseList != null) : !this$collectionResponseList.equals(other$collectionResponseList))
            return false; 
        if (getErrorCode() != other.getErrorCode())
            return false; 
        return true;
    }
    
    protected boolean canEqual(Object other) {
        return other instanceof DataCollectionResponse;
    }
    
    public int hashCode() {
        // Folds the list hash, or 43 for null, then adds errorCode unchanged: a null list with
        // errorCode -1 gives (1*59+43)*59-1 = 6017.
        int PRIME = 59;
        int result = 1;
        Object $collectionResponseList = getCollectionResponseList();
        result = result * PRIME + (($collectionResponseList == null) ? 43 : $collectionResponseList.hashCode());
        result = result * PRIME + getErrorCode();
        return result;
    }
    
    public String toString() {
        return "DataCollectionResponse(collectionResponseList=" + getCollectionResponseList() + ", errorCode=" + getErrorCode() + ")";
    }
}
