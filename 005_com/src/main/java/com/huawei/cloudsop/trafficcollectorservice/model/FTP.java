package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model FTP of the REST API: one FTP or SFTP server account.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FTP {
    /**
     * Inclusive upper bound for ftpPort and sftpPort; 0 is the inclusive lower bound.
     */
    private static final int MAX_PORT = 65535;

    private String ftpName;

    private String servername;

    private String ftpServerAddress;

    private String natIP;

    private int ftpAccountType;

    private int ftpPort;

    private int sftpPort;

    private String ftpHomeDir;

    private String ftpWorkDir;

    private String isOSUser;

    private String ftpEncP;

    private String confirmftpEncP;

    /**
     * Excluded from JSON when reading and when writing.
     */
    @JsonIgnore
    private char[] fTPENP;

    /**
     * Keeps a copy, so later changes to the caller's array do not reach this field; null stays
     * null.
     */
    public void setFTPENP(char[] value) {
        this.fTPENP = value == null ? null : value.clone();
    }

    /**
     * True when the given account has ports in range. The password and its confirmation are
     * compared before they are encrypted (each encryption differs), so not here.
     */
    public boolean validateFTP(FTP ftp) {
        // Checks the argument, not this object: 21 and 22 pass, -1 or 65536 fail.
        return ftp.getFtpPort() >= 0 && ftp.getFtpPort() <= MAX_PORT && ftp.getSftpPort() >= 0
            && ftp.getSftpPort() <= MAX_PORT;
    }
}
