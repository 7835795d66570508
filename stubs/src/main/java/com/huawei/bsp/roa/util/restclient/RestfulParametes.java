package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's REST request parameters: query parameters, headers and the raw body
 * of a call made through Restful.
 */
public class RestfulParametes {
    private Map<String, String> paramMap = new HashMap<>();

    private Map<String, String> headerMap = new HashMap<>();

    private String rawData;

    public String get(String key) {
        return paramMap.get(key);
    }

    /** Adds a query parameter. */
    public void put(String key, String value) {
        paramMap.put(key, value);
    }

    /** Adds a request header. */
    public void putHttpContextHeader(String key, String value) {
        headerMap.put(key, value);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
