package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * FTP configuration
 */
public class FtpConfig {
    /**
     * Each field maps to the JSON key of the same name. Missing numeric keys default to 0, except
     * ftpRetryInterval, and missing string keys default to null.
     */
    @JsonProperty("ftpMode")
    private long ftpMode;

    @JsonProperty("ftpIP")
    private String ftpIP;

    @JsonProperty("ftpPort")
    private long ftpPort;

    @JsonProperty("ftpUserName")
    private String ftpUserName;

    @JsonProperty("ftpPWD")
    private String ftpPWD;

    @JsonProperty("remoteFTPPath")
    private String remoteFTPPath;

    @JsonProperty("ftpKeyPath")
    private String ftpKeyPath;

    @JsonProperty("knownhosts")
    private String knownhosts;

    /**
     * Used when the JSON omits the key; a value given explicitly, including 0, replaces it.
     */
    @JsonProperty("ftpRetryInterval")
    private int ftpRetryInterval = 60;

    /**
     * Getter method for property <tt>ftpMode</tt>
     *
     * @return property value of ftpMode
     */
    public long getFtpMode() {
        return ftpMode;
    }

    /**
     * Getter method for property <tt>ftpIP</tt>
     *
     * @return property value of ftpIP
     */
    public String getFtpIP() {
        return ftpIP;
    }

    /**
     * Getter method for property <tt>ftpPort</tt>
     *
     * @return property value of ftpPort
     */
    public long getFtpPort() {
        return ftpPort;
    }

    /**
     * Getter method for property <tt>ftpUserName</tt>
     *
     * @return property value of ftpUserName
     */
    public String getFtpUserName() {
        return ftpUserName;
    }

    /**
     * Getter method for property <tt>ftpPWD</tt>
     *
     * @return property value of ftpPWD
     */
    public String getFtpPWD() {
        return ftpPWD;
    }

    /**
     * Getter method for property <tt>remoteFTPPath</tt>
     *
     * @return property value of remoteFTPPath
     */
    public String getRemoteFTPPath() {
        return remoteFTPPath;
    }

    /**
     * Getter method for property <tt>ftpKeyPath</tt>
     *
     * @return property value of ftpKeyPath
     */
    public String getFtpKeyPath() {
        return ftpKeyPath;
    }

    /**
     * Getter method for property <tt>knownhosts</tt>
     *
     * @return property value of knownhosts
     */
    public String getKnownhosts() {
        return knownhosts;
    }

    /**
     * Getter method for property <tt>ftpRetryInterval</tt>
     *
     * @return property value of ftpRetryInterval
     */
    public int getFtpRetryInterval() {
        return ftpRetryInterval;
    }

    @JsonProperty("ftpMode")
    public void setFtpMode(long ftpMode) {
        this.ftpMode = ftpMode;
    }

    @JsonProperty("ftpIP")
    public void setFtpIP(String ftpIP) {
        this.ftpIP = ftpIP;
    }

    @JsonProperty("ftpPort")
    public void setFtpPort(long ftpPort) {
        this.ftpPort = ftpPort;
    }

    @JsonProperty("ftpUserName")
    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    @JsonProperty("ftpPWD")
    public void setFtpPWD(String ftpPWD) {
        this.ftpPWD = ftpPWD;
    }

    @JsonProperty("remoteFTPPath")
    public void setRemoteFTPPath(String remoteFTPPath) {
        this.remoteFTPPath = remoteFTPPath;
    }

    @JsonProperty("ftpKeyPath")
    public void setFtpKeyPath(String ftpKeyPath) {
        this.ftpKeyPath = ftpKeyPath;
    }

    @JsonProperty("knownhosts")
    public void setKnownhosts(String knownhosts) {
        this.knownhosts = knownhosts;
    }

    @JsonProperty("ftpRetryInterval")
    public void setFtpRetryInterval(int ftpRetryInterval) {
        this.ftpRetryInterval = ftpRetryInterval;
    }
}
