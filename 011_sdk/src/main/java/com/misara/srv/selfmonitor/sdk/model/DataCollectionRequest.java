/*
 * Wraps the CollectionRequest items of one data read; the list stays null until
 * setCollectionRequestList is called.
 */
package com.misara.srv.selfmonitor.sdk.model;

import java.util.List;

public class DataCollectionRequest {
    
    List<CollectionRequest> collectionRequestList = null;

    public List<CollectionRequest> getCollectionRequestList() {
        return collectionRequestList;
    }

    public void setCollectionRequestList(List<CollectionRequest> collectionRequestList) {
        this.collectionRequestList = collectionRequestList;
    }
    
}
