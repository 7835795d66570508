/*
 * Describes where and how alarms are delivered: a target URL, a request method, a numeric
 * subscription type and a map of string conditions. Unknown JSON properties are ignored during
 * deserialization.
 */
package com.misara.srv.nbi.historydata.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * AlarmModel
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmModel {
    private String url;

    private String method;  // 请求方式

    /**
     * Stays 0 when not set.
     */
    private int subscribeType;

    private Map<String,String> condition;  // 告警下发条件

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public Map<String, String> getCondition() {
        return condition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * Stores the caller's map object itself, and getCondition returns that same object, so later
     * changes to the map by either side are seen by both.
     */
    public void setCondition(Map<String, String> condition) {
        this.condition = condition;
    }


}
