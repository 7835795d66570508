/*
 * Carries SNMPv3 connection settings as a Jackson bean. Each of the nine fields is bound to the
 * JSON key of the same name, on both the field and its setter, and is read back through a plain
 * getter. No value is checked or changed, so whatever the JSON or a caller supplies is stored as
 * given.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SNMPv3CommParam {
    @JsonProperty("authPassword")
    private String authPassword;

    /**
     * The JSON key keeps the spelling authProtocal, so an incoming document must use exactly that
     * key or the value stays null.
     */
    @JsonProperty("authProtocal")
    private String authProtocal;

    @JsonProperty("encryptPassword")
    private String encryptPassword;

    /**
     * Same spelling rule as authProtocal: only the key encryptProtocal binds here.
     */
    @JsonProperty("encryptProtocal")
    private String encryptProtocal;

    /**
     * A primitive int, so a document that omits port leaves it at 0, and 0 looks the same as an
     * explicit 0.
     */
    @JsonProperty("port")
    private int port;

    @JsonProperty("retryTimes")
    private int retryTimes;

    @JsonProperty("secureUserName")
    private String secureUserName;

    @JsonProperty("securityLevel")
    private String securityLevel;

    /**
     * Also a primitive, so it defaults to 0 when absent, as do retryTimes and port.
     */
    @JsonProperty("timeOut")
    private int timeOut;

    public String getAuthPassword() {
        return authPassword;
    }

    public String getAuthProtocal() {
        return authProtocal;
    }

    public String getEncryptPassword() {
        return encryptPassword;
    }

    public String getEncryptProtocal() {
        return encryptProtocal;
    }

    public int getPort() {
        return port;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getSecureUserName() {
        return secureUserName;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * The setter repeats the field's key, so Jackson merges both into one authPassword property
     * rather than two.
     */
    @JsonProperty("authPassword")
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    @JsonProperty("authProtocal")
    public void setAuthProtocal(String authProtocal) {
        this.authProtocal = authProtocal;
    }

    @JsonProperty("encryptPassword")
    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    @JsonProperty("encryptProtocal")
    public void setEncryptProtocal(String encryptProtocal) {
        this.encryptProtocal = encryptProtocal;
    }

    @JsonProperty("port")
    public void setPort(int port) {
        this.port = port;
    }

    @JsonProperty("retryTimes")
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @JsonProperty("secureUserName")
    public void setSecureUserName(String secureUserName) {
        this.secureUserName = secureUserName;
    }

    @JsonProperty("securityLevel")
    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    @JsonProperty("timeOut")
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
