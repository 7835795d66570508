/*
 * Describes the supported certificate types as a storeType string plus an isolateType map from
 * string keys to string values. The map is stored and returned by reference and is null until set.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.Map;

public class SupportCertType {
    /**
     * 证书存储类型
     */
    private String storeType;
    /**
     * key：公安证书，心跳证书，泛东调证书
     */
    private Map<String, String> isolateType;

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setIsolateType(Map<String, String> isolateType) {
        this.isolateType = isolateType;
    }

    public String getStoreType() {
        return storeType;
    }

    public Map<String, String> getIsolateType() {
        return isolateType;
    }
}
