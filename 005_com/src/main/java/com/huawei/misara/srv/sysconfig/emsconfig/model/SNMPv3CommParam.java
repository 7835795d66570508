/*
 * Carries the SNMPv3 user, security level, protocol names, passwords and connection numbers for
 * one resource. Passwords are held as char arrays that are copied on every set and get, so callers
 * never share the stored array, and toString masks them. With no JsonProperty annotations, Jackson
 * names each JSON property after its getter and setter, spelling included.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.model;

import java.util.Arrays;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang3.ArrayUtils;

@Data
public class SNMPv3CommParam {
    /**
     * Both password fields are null until their setter runs. After any setter call they are
     * non-null, since a null argument is stored as an empty array.
     */
    private char[] authPassword;
    private String authProtocal;
    private char[] encryptPassword;
    private String encryptProtocal;
    private int port;
    private int retryTimes;
    private String secureUserName;
    private String securityLevel;
    private int timeOut;

    public char[] getAuthPassword() {
        // Returns a fresh copy, so a caller may clear it after use without wiping the stored
        // password; a null field comes back as an empty array.
        return authPassword == null ? new char[0] : authPassword.clone();
    }

    public void setAuthPassword(char[] authPassword) {
        // Copies the argument, so clearing the caller's array afterwards leaves the stored value
        // intact.
        this.authPassword = authPassword == null ? new char[0] : Arrays.copyOf(authPassword, authPassword.length);
    }

    public char[] getEncryptPassword() {
        return encryptPassword == null ? new char[0] : encryptPassword.clone();
    }

    public void setEncryptPassword(char[] encryptPassword) {
        this.encryptPassword = encryptPassword == null ? new char[0] : Arrays.copyOf(encryptPassword, encryptPassword.length);
    }

    @Override
    public String toString() {
        // Each password prints as six asterisks when non-empty and as null otherwise. A password
        // set to null therefore shows 'null', because it is stored as an empty array. The other
        // fields print as they are.
        return "SNMPv3CommParam{" +
                "authPassword='" +
                Optional.ofNullable(authPassword).filter(ArrayUtils::isNotEmpty).map(value -> "******").orElse("null") +
                '\'' +
                ", authProtocal='" +
                authProtocal +
                '\'' +
                ", encryptPassword='" +
                Optional.ofNullable(encryptPassword).filter(ArrayUtils::isNotEmpty).map(value -> "******").orElse("null") +
                '\'' +
                ", encryptProtocal='" +
                encryptProtocal +
                '\'' +
                ", port=" +
                port +
                ", retryTimes=" +
                retryTimes +
                ", secureUserName='" +
                secureUserName +
                '\'' +
                ", securityLevel='" +
                securityLevel +
                '\'' +
                ", timeOut=" +
                timeOut +
                '}';
    }

    public String getAuthProtocal() {
        return authProtocal;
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

    public void setAuthProtocal(String authProtocal) {
        this.authProtocal = authProtocal;
    }

    public void setEncryptProtocal(String encryptProtocal) {
        this.encryptProtocal = encryptProtocal;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setSecureUserName(String secureUserName) {
        this.secureUserName = secureUserName;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
