package com.misara.alarm.modal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This class contain SnmpTrap details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SnmpTrapAdd {

    /**
     * Unknown JSON properties are ignored for this class, so misspelled keys are dropped silently
     * instead of raising an error.
     */
    private String trapServerName;

    private String ipAdress;

    /**
     * All the int fields default to 0 when they are absent from the JSON, so 0 cannot be told
     * apart from a missing value.
     */
    private int portNo;

    private int snmpVersion;

    private String securityUserName;

    private int securityLevel;

    private int authenticationProtocol;

    /**
     * The JSON property names follow these field spellings, ipAdress, authenticationPaswod and
     * encryptionPaswod, so renaming a field or its getter and setter changes the JSON key.
     */
    private String authenticationPaswod;

    private int encryptionProtocol;

    /**
     * The secret values are kept as plain strings and are returned as they are by the getters.
     */
    private String encryptionPaswod;

    private int trapInstanceId;

    /**
     * @return the trapServerName
     */
    public String getTrapServerName() {
        return trapServerName;
    }

    /**
     * @return the ipAdress
     */
    public String getIpAdress() {
        return ipAdress;
    }

    /**
     * @return the portNo
     */
    public int getPortNo() {
        return portNo;
    }

    /**
     * @return the snmpVersion
     */
    public int getSnmpVersion() {
        return snmpVersion;
    }

    /**
     * @return the securityUserName
     */
    public String getSecurityUserName() {
        return securityUserName;
    }

    /**
     * @return the securityLevel
     */
    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * @return the authenticationProtocol
     */
    public int getAuthenticationProtocol() {
        return authenticationProtocol;
    }

    /**
     * @return the authenticationPaswod
     */
    public String getAuthenticationPaswod() {
        return authenticationPaswod;
    }

    /**
     * @return the encryptionProtocol
     */
    public int getEncryptionProtocol() {
        return encryptionProtocol;
    }

    /**
     * @return the encryptionPaswod
     */
    public String getEncryptionPaswod() {
        return encryptionPaswod;
    }

    /**
     * @return the trapInstanceId
     */
    public int getTrapInstanceId() {
        return trapInstanceId;
    }

    /**
     * @param trapServerName the trapServerName to set
     */
    public void setTrapServerName(String trapServerName) {
        this.trapServerName = trapServerName;
    }

    /**
     * @param ipAdress the ipAdress to set
     */
    public void setIpAdress(String ipAdress) {
        this.ipAdress = ipAdress;
    }

    /**
     * @param portNo the portNo to set
     */
    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    /**
     * @param snmpVersion the snmpVersion to set
     */
    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    /**
     * @param securityUserName the securityUserName to set
     */
    public void setSecurityUserName(String securityUserName) {
        this.securityUserName = securityUserName;
    }

    /**
     * @param securityLevel the securityLevel to set
     */
    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * @param authenticationProtocol the authenticationProtocol to set
     */
    public void setAuthenticationProtocol(int authenticationProtocol) {
        this.authenticationProtocol = authenticationProtocol;
    }

    /**
     * @param authenticationPaswod the authenticationPaswod to set
     */
    public void setAuthenticationPaswod(String authenticationPaswod) {
        this.authenticationPaswod = authenticationPaswod;
    }

    /**
     * @param encryptionProtocol the encryptionProtocol to set
     */
    public void setEncryptionProtocol(int encryptionProtocol) {
        this.encryptionProtocol = encryptionProtocol;
    }

    /**
     * @param encryptionPaswod the encryptionPaswod to set
     */
    public void setEncryptionPaswod(String encryptionPaswod) {
        this.encryptionPaswod = encryptionPaswod;
    }

    /**
     * @param trapInstanceId the trapInstanceId to set
     */
    public void setTrapInstanceId(int trapInstanceId) {
        this.trapInstanceId = trapInstanceId;
    }
}
