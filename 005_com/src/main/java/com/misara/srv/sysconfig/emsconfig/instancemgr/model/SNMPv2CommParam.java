package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SNMPv2 settings for one network element, bound from JSON by the keys shown. Numeric fields
 * default to 0 when their key is missing.
 */
public class SNMPv2CommParam {
    @JsonProperty("readCommunity")
    private String readCommunity;

    /**
     * The community strings are stored and returned as plain strings.
     */
    @JsonProperty("writeCommunity")
    private String writeCommunity;

    @JsonProperty("port")
    private int port;

    @JsonProperty("retryTimes")
    private int retryTimes;

    @JsonProperty("timeOut")
    private int timeOut;

    /**
     * @param readCommunity the readCommunity to set
     */
    @JsonProperty("readCommunity")
    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    /**
     * @param writeCommunity the writeCommunity to set
     */
    @JsonProperty("writeCommunity")
    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    /**
     * @param port the port to set
     */
    @JsonProperty("port")
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @param retryTimes the retryTimes to set
     */
    @JsonProperty("retryTimes")
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * @param timeOut the timeOut to set
     */
    @JsonProperty("timeOut")
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * @return the readCommunity
     */
    public String getReadCommunity() {
        return readCommunity;
    }

    /**
     * @return the writeCommunity
     */
    public String getWriteCommunity() {
        return writeCommunity;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @return the retryTimes
     */
    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * @return the timeOut
     */
    public int getTimeOut() {
        return timeOut;
    }
}
