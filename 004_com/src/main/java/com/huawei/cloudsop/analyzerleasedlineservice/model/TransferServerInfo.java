package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TransferServerInfo {
    private int accountType;
    private String homeDir;
    private long id;
    private String passWord;
    private int port;
    private String transferIPAddress;
    private TransferServerInfo.TransferProtocolEnum transferProtocol;
    private String userName;
    private String workDir;
    /**
     * Only FTP and SFTP exist, so any other protocol name has no constant to map to.
     */
    public enum TransferProtocolEnum {
        FTP,
        SFTP;
    }

}
