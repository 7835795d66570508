/*
 * Checks a TransferServerInfo before it is saved, updated or used for a connection test. The
 * static validate first rejects a null object, empty address, user name or password, and any
 * protocol other than FTP or SFTP with a ServiceException. It then checks ranges, the address and
 * the work directory with Spring's Assert, which throws IllegalArgumentException instead.
 */
package com.misara.srv.ftpconfig.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

public abstract class TransferServerInfoValidator {
    abstract void validate();

    private static final Integer MAX_LENGTH = 255;
    private static final Integer PORT = 65535;

    public static void validate(TransferServerInfo ftpConfig) throws ServiceException {
        boolean flag;
        flag = null == ftpConfig
                || StringUtils.isEmpty(ftpConfig.getTransferIPAddress())
                || StringUtils.isEmpty(ftpConfig.getUserName())
                || StringUtils.isEmpty(ftpConfig.getPassWord());

        // The null test on ftpConfig comes first, so none of the later getter calls can reach a
        // null object.
        if (flag || null == ftpConfig.getTransferProtocol()
                || !(TransferServerInfo.TransferProtocolEnum.FTP == ftpConfig.getTransferProtocol()
                || TransferServerInfo.TransferProtocolEnum.SFTP == ftpConfig.getTransferProtocol())) {
            throw new ServiceException("validate error: some fields is empty or Protocol is error.");
        }

        String userName = ftpConfig.getUserName();
        Assert.isTrue(userName.length() >= 1 && userName.length() <= MAX_LENGTH, "string range invalid.");

        String pw = ftpConfig.getPassWord();
        if (!StringUtils.isEmpty(pw)) {
            Assert.isTrue(pw.length() >= 1 && pw.length() <= MAX_LENGTH, "string range invalid.");
        }

        int port = ftpConfig.getPort();
        Assert.isTrue(port >= 1 && port <= PORT, "int port range invalid.");

        String ip = ftpConfig.getTransferIPAddress();
        Assert.isTrue(validateIpv4(ip), "ip validate invalid.");

        Integer acctType = ftpConfig.getAccountType();
        // The account type must lie in 1..65535, the same bound as the port.
        Assert.isTrue(acctType >= 1 && acctType <= PORT, "int acctType range invalid.");

        String path = ftpConfig.getWorkDir();
        Assert.isTrue(validatePath(path), "workDir validate invalid.");
    }

    public static boolean validateIpv4(String ip) {
        if (ip == null) {
            return false;
        }

        return ip.matches("^(([1-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))"
                + "((\\.(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))){3})"
                + "((/(\\d|[1-2]\\d|3[0-2]))?)$");
    }

    public static boolean validatePath(String path) {
        // The path must not start with '/' and must be word-character segments joined by single
        // slashes, with an optional trailing slash. For example, "data/in/" passes, while "/data"
        // and "a//b" fail.
        return path != null && path.matches("^(?!\\/)\\w+(\\/\\w+)*\\/?$");
    }
}
