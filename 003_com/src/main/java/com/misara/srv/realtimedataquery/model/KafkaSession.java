/*
 * Mutable holder that pairs a consumer reference with three status flags and a list of
 * ResourceSession entries. It has no logic of its own, so what the flags mean comes from callers.
 * The flags default to false and the consumer and list to null until set.
 */
package com.misara.srv.realtimedataquery.model;

import com.misara.cbb.calculation.sdk.util.LJKafkaConsumer;

import java.util.List;

public class KafkaSession {
    private boolean needConnect;
    private LJKafkaConsumer consumer;
    private boolean regSubResult;
    private boolean getNoData;
    private List<ResourceSession> resourceSessionList;

    public boolean isNeedConnect() {
        return needConnect;
    }

    public LJKafkaConsumer getConsumer() {
        return consumer;
    }

    public boolean isRegSubResult() {
        return regSubResult;
    }

    public boolean isGetNoData() {
        return getNoData;
    }

    public List<ResourceSession> getResourceSessionList() {
        return resourceSessionList;
    }

    public void setNeedConnect(boolean needConnect) {
        this.needConnect = needConnect;
    }

    public void setConsumer(LJKafkaConsumer ljKafkaConsumer) {
        consumer = ljKafkaConsumer;
    }

    public void setRegSubResult(boolean regSubResult) {
        this.regSubResult = regSubResult;
    }

    public void setGetNoData(boolean getNoData) {
        this.getNoData = getNoData;
    }

    /**
     * The list is stored by reference, so later changes made by the caller are seen through this
     * session.
     */
    public void setResourceSessionList(List<ResourceSession> resourceSessionList) {
        this.resourceSessionList = resourceSessionList;
    }
}
