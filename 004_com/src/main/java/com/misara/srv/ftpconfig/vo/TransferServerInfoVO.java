/*
 * Holds a transfer server's settings as plain fields. Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.misara.srv.ftpconfig.vo;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;

import lombok.Data;

/**
 * FTP服务器传输信息
 */
@Data
public class TransferServerInfoVO {
    private long id;
    private int accountType;
    private String transferIPAddress;
    private TransferServerInfo.TransferProtocolEnum transferProtocol;
    private int port;
    private String homeDir;
    private String workDir;
    private String userName;
    private String passWord;
}
