/*
 * Models one FTP/SFTP account entry bound from JSON through its fields (unknown keys ignored) and
 * checks it before use. validateFTP runs the checks in a fixed order and stops at the first
 * failure: home directory (account type 0 only), server address as dotted IPv4 if present, server
 * name if present, then ports, account type and user name through hasInvalidFtpParam. The string
 * checks share validateParams, which rejects null, empty, text over 255 characters, or text
 * containing a listed fragment. Validation reads the FTP passed in rather than this instance and
 * changes no fields.
 */
package com.misara.srv.northbound.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.common.service.PropertyConfigurer;

import java.util.Locale;
import java.util.regex.Pattern;

import javax.validation.Valid;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This POJO Class represent to the model
 * for FTP Configuration
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class FTP {
    /**
     * Upper bound is inclusive in validateParams: 255 characters pass, 256 fail.
     */
    public static final int MAX_VALID_LENGTH = 255;
    private static final Logger LOGGER = OssLogFactory.getLogger(FTP.class);
    /**
     * Matched as substrings of the lower-cased input, so "a|b" fails on "|" and "<SCRIPT" fails on
     * "<script".
     */
    private static final String[] INVALID_CHARS = {";", "|", "||", "$", ">>", "<script", "<", ">", "%", "[", "^"};
    private static final Pattern IPV4_PATTERN = Pattern.compile("(([0-1]?[0-9]{1,2}\\.)|(2[0-4][0-9]\\.)|(25[0-5]\\.)){3}"
            + "(([0-1]?[0-9]{1,2})|(2[0-4][0-9])|(25[0-5]))");

    @Valid
    @JsonProperty("servername")
    private String servername;

    /**
     * Zero means no port given; hasInvalidFtpParam fails the entry only when this and ftpPort are
     * both zero.
     */
    @Valid
    @JsonProperty("sftpPort")
    private int sftpPort = 0;

    @Valid
    @JsonProperty("ftpPort")
    private int ftpPort = 0;

    @Valid
    @JsonProperty("ftpName")
    private String ftpName;

    @Valid
    @JsonProperty("ftpEncP")
    private String ftpEncP;

    @Valid
    @JsonProperty("confirmftpEncP")
    private String confirmftpEncP;

    @Valid
    @JsonProperty("ftpHomeDir")
    private String ftpHomeDir;

    @Valid
    @JsonProperty("ftpWorkDir")
    private String ftpWorkDir;

    /**
     * Defaults to true when the JSON has no isOSUser key.
     */
    @Valid
    @JsonProperty("isOSUser")
    private boolean isOSUser = true;

    @Valid
    @JsonProperty("ftpServerAddress")
    private String ftpServerAddress;

    /**
     * Only 0 and 1 pass hasInvalidFtpParam; 0 also makes validateFTP require a valid home
     * directory.
     */
    @Valid
    @JsonProperty("ftpAccountType")
    private int ftpAccountType;

    @Autowired
    private PropertyConfigurer propertyConfiguer;

    public FTP() {
        // field injection happens only after construction
        if (propertyConfiguer != null) {
            ftpServerAddress = propertyConfiguer.getProperty("localIp");
        }
        ftpAccountType = 0;
    }

    /**
     * @return the isOSUser
     */
    @JsonProperty("isOSUser")
    public boolean isIsOSUser() {
        return isOSUser;
    }

    /**
     * @param isOSUser the isOSUser to set
     */
    public void setIsOSUser(boolean isOSUser) {
        this.isOSUser = isOSUser;
    }

    /**
     * Validate Incoming Request.
     *
     * @param obj "Object of FTPObject"
     * @return 'true' if valid
     */
    public boolean validateFTP(FTP obj) {

        LOGGER.info("Entering into validation of FTPObject");

        // The home directory is checked only for account type 0; for type 1 it may be null or hold
        // any text.
        if (0 == obj.getFtpAccountType() && !validateParams(obj.getFtpHomeDir())) {
            LOGGER.error("Invalid Input parameters in FtpHomeDir of FTPObject");
            return false;
        }

        // A null address skips the check, but an empty string reaches validIP and fails.
        if (null != obj.getFtpServerAddress() && !validIP(obj.getFtpServerAddress())) {
            LOGGER.error("Invalid Input parameters in Ftp server Address of FTPObject");
            return false;

        }
        if (null != obj.getServername() && !validateParams(obj.getServername())) {
            LOGGER.error("Invalid Input parameters in Servername of FTPObject");
            return false;
        }

        // Reached only after the earlier checks pass; a true result here means invalid.
        if (hasInvalidFtpParam(obj)) {
            return false;
        }

        LOGGER.info("Validation of FTPObject success");
        return true;
    }

    // returns true when the ports, the account type or the user name are invalid
    private boolean hasInvalidFtpParam(FTP obj) {

        // Example: ftpPort 21, sftpPort 0, account type 1, name "user" goes to the name check,
        // passes, and returns false (valid). Both ports zero returns true without looking at the
        // name.
        if (0 == obj.getFtpPort() && 0 == obj.getSftpPort()) {
            LOGGER.error("Both FTP & SFTP ports are empty in FTPObject");
        } else if (0 == obj.getFtpAccountType() || 1 == obj.getFtpAccountType()) {
            if (!validateParams(obj.getFtpName())) {
                LOGGER.error("Invalid Input parameters in FtpName of FTPObject");
            } else {
                // The only path that reports the entry as valid; every other branch logs and falls
                // through to true.
                return false;
            }
        } else {
            LOGGER.error("Unsupported FTP Account Type Received !!!");
        }
        return true;
    }

    /**
     * Returns false for null, empty, over-long input or any listed character, true otherwise.
     */
    private boolean validateParams(String param) {
        boolean valid = true;
        if (null != param && !param.isEmpty() && param.length() <= MAX_VALID_LENGTH) {
            // The loop does not break, so input containing several fragments logs once per match
            // before returning false.
            for (final String invChar : INVALID_CHARS) {
                // Lower-casing with a fixed English locale lets the lower-case fragments catch
                // upper-case input regardless of the server's default locale.
                if (param.toLowerCase(Locale.ENGLISH).contains(invChar)) {
                    LOGGER.error("{} is a invalid parameter", param);
                    valid = false;
                }
            }
        } else {
            valid = false;
            LOGGER.error(" Invalid parameter");
        }
        return valid;
    }

    private boolean validIP(String ipAddress) {
        boolean valid = true;
        // Null and empty are handled here because the pattern is not applied to them.
        if (null == ipAddress || ipAddress.isEmpty()) {
            valid = false;
            LOGGER.error(" Invalid IP Address");
        } else {
            valid = IPV4_PATTERN.matcher(ipAddress).matches();
        }
        return valid;
    }

    // getters for FTP Configurations
    public String getServername() {
        return servername;
    }

    public int getSftpPort() {
        return sftpPort;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    public String getFtpName() {
        return ftpName;
    }

    public String getFtpEncP() {
        return ftpEncP;
    }

    public String getConfirmftpEncP() {
        return confirmftpEncP;
    }

    public String getFtpHomeDir() {
        return ftpHomeDir;
    }

    public String getFtpWorkDir() {
        return ftpWorkDir;
    }

    /**
     * Null unless set from JSON or by the setter; validateFTP skips the address check in that
     * case.
     */
    public String getFtpServerAddress() {
        return ftpServerAddress;
    }


    public int getFtpAccountType() {
        return ftpAccountType;
    }

    public PropertyConfigurer getPropertyConfiguer() {
        return propertyConfiguer;
    }

    // setters for FTP Configurations
    @JsonProperty("servername")
    public void setServername(String servername) {
        this.servername = servername;
    }

    @JsonProperty("sftpPort")
    public void setSftpPort(int sftpPort) {
        this.sftpPort = sftpPort;
    }

    @JsonProperty("ftpPort")
    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    @JsonProperty("ftpName")
    public void setFtpName(String ftpName) {
        this.ftpName = ftpName;
    }

    /**
     * @param ftpEncP password
     */
    @JsonProperty("ftpEncP")
    public void setFtpEncP(String ftpEncP) {
        this.ftpEncP = ftpEncP;
    }

    /**
     * @param confirmftpEncP password
     */
    @JsonProperty("confirmftpEncP")
    public void setConfirmftpEncP(String confirmftpEncP) {
        this.confirmftpEncP = confirmftpEncP;
    }

    @JsonProperty("ftpHomeDir")
    public void setFtpHomeDir(String ftpHomeDir) {
        this.ftpHomeDir = ftpHomeDir;
    }

    @JsonProperty("ftpWorkDir")
    public void setFtpWorkDir(String ftpWorkDir) {
        this.ftpWorkDir = ftpWorkDir;
    }

    @JsonProperty("ftpServerAddress")
    public void setFtpServerAddress(String ftpServerAddress) {
        this.ftpServerAddress = ftpServerAddress;
    }


    @JsonProperty("ftpAccountType")
    public void setFtpAccountType(int ftpAccountType) {
        this.ftpAccountType = ftpAccountType;
    }

    public void setPropertyConfiguer(PropertyConfigurer propertyConfiguer) {
        this.propertyConfiguer = propertyConfiguer;
    }
}
