package com.huawei.bsp.roa.util.restclient;

/**
 * Stand-in for the platform's REST call options: the time a call may take (milliseconds) and the
 * largest answer body read (bytes, 0 for no limit).
 */
public class RestfulOptions {
    private int restTimeout;

    private int bodySize;

    public int getRestTimeout() {
        return restTimeout;
    }

    public void setRestTimeout(int restTimeout) {
        this.restTimeout = restTimeout;
    }

    public int getBodySize() {
        return bodySize;
    }

    public void setBodySize(int bodySize) {
        this.bodySize = bodySize;
    }
}
