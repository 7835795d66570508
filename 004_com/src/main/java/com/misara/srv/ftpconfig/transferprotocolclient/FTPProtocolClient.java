/*
 * Wraps an Apache Commons Net FTPClient for one fixed server and account. The constructor only
 * stores the connection details; open must run first, because it creates the client, connects,
 * logs in and switches to binary mode. mkDir and upload then work on that connection and report
 * success as a boolean. mkDir leaves the working directory at the path it built, and upload stores
 * its file relative to whatever working directory is current. close disconnects but keeps the
 * client object, so a later open replaces it with a fresh one.
 */
package com.misara.srv.ftpconfig.transferprotocolclient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTPProtocolClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(FTPProtocolClient.class);

    /*
     * UTF_CHARSETNAME指将字符编号为UTF-8,
     * ISO_CHARSETNAME指将UTF-8编码的字符解释为iso-8859-1，而iso-8859-1只是一个简单的字符
     * 数组转换成字符串的过程.该选取主要基于编码的考虑，ftp传输中文文件名时，
     * 先把字符以UTF-8编码，再按iso-8859-1解释后发送。
    */
    private static final String ISO_CHARSETNAME = "iso-8859-1";

    private static final String UTF_CHARSETNAME = "UTF-8";

    // 缓冲区大小
    private static final Integer SIZE = 1024;

    private final String server;

    private final int port;

    private final String userName;

    private final char[] userPassword;

    private FTPClient ftpClient;

    /**
     * FTP构造函数
     *
     * @param server       ftp服务器ip
     * @param port         ftp端端口
     * @param userName     ftp登陆用户
     * @param userPassword ftp登陆用户的密码
     */
    public FTPProtocolClient(String server, int port, String userName, char[] userPassword) {
        this.server = server;
        this.port = port;
        this.userName = userName;
        // The array is cloned, so later changes to the caller's array do not alter the stored
        // password. A null password becomes an empty array, so login still receives a string.
        this.userPassword = userPassword == null ? new char[0] : userPassword.clone();
    }

    /**
     * 打开FTP服务
     *
     * @return 打开成功返回true，否则返回false
     */
    public boolean open() {
        // Repeated calls reuse a live connection and do not log in again.
        if (this.ftpClient != null && this.ftpClient.isConnected()) {
            return true;
        }
        try {
            this.ftpClient = new FTPClient();
            // 连接并登录
            this.ftpClient.connect(this.server, port);
            // The boolean that login returns is not used. The reply code read next belongs to the
            // login command, so a rejected login is caught by the positive-completion check below.
            this.ftpClient.login(this.userName, String.valueOf(this.userPassword));
            // 获取响应码
            int reply = this.ftpClient.getReplyCode();
            // 检查响应码
            if (!FTPReply.isPositiveCompletion(reply)) {
                // 关闭连接
                this.close();
                LOGGER.error("[APP][NBI]FTP server refused connection.");
                return false;
            }
            //设置传输协议
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            return true;
        } catch (IOException ex) {
            this.close();
            LOGGER.error("[APP][NBI]open error in ftp. ftpClient.connect or login exception");
            return false;
        }
    }

    /**
     * 创建目录
     *
     * @param ftpPath 创建的路径
     * @return 成功返回true
     */
    public boolean mkDir(String ftpPath) {
        // Precondition: open must have been called, because ftpClient is only created there.
        if (!this.ftpClient.isConnected()) {
            return false;
        }
        try {
            // 转化ftpPath
            char[] chars = ftpPath.toCharArray();
            // Backslashes become forward slashes, so "out\\daily" and "out/daily" are handled the
            // same way.
            StringBuilder sbStr = new StringBuilder(256);
            for (char c : chars) {
                if ('\\' == c) {
                    sbStr.append('/');
                } else {
                    sbStr.append(c);
                }

            }
            ftpPath = sbStr.toString();
            if (ftpPath.indexOf('/') == -1) {
                // 新建目录路径
                this.ftpClient.makeDirectory(new String(ftpPath.getBytes(UTF_CHARSETNAME), ISO_CHARSETNAME));
                // 定位目录
                this.ftpClient.changeWorkingDirectory(new String(ftpPath.getBytes(UTF_CHARSETNAME), ISO_CHARSETNAME));
            } else {
                // For "out/daily" the loop makes "out", enters it, then makes "daily" and enters
                // it. makeDirectory results are ignored, so an existing directory does not stop
                // the walk.
                String[] paths = ftpPath.split("/");
                byte[] path;
                for (String s : paths) {
                    path = s.getBytes(UTF_CHARSETNAME);
                    // 新建目录路径
                    this.ftpClient.makeDirectory(new String(path, ISO_CHARSETNAME));
                    // 定位目录
                    this.ftpClient.changeWorkingDirectory(new String(path, ISO_CHARSETNAME));
                }
            }
            // The result is true whenever no IOException occurs, even if the server rejected a
            // make or change command.
            return true;
        } catch (IOException e) {
            LOGGER.error("[APP][NBI]mkDir error in ftp.ftpClient.makeDirectory or ftpClient.changeWorkingDirectory");
            return false;
        }
    }

    /**
     * 上传文件
     *
     * @param localDirectoryAndFileName 本地上传文件目录和名称
     * @param ftpFileName               ftp文件名，上传后存储的名称
     * @param ftpDirectory              ftp路径，上传文件的路径
     * @return 上传成功返回true
     */
    public boolean upload(String localDirectoryAndFileName, String ftpFileName, String ftpDirectory) {
        // 非空判断
        if (null == this.ftpClient || !this.ftpClient.isConnected() || StringUtils.isEmpty(ftpFileName)) {
            return false;
        }
        // A relative local path is resolved to a canonical one before opening it. A missing file
        // raises an IOException, which goes to the catch below.
        File srcFile = new File(localDirectoryAndFileName);
        try {
            try (InputStream fis = Files.newInputStream(Paths.get(srcFile.getCanonicalPath()))) {
                // A 1024-byte buffer is used. The control encoding is set before storeFile so the
                // converted file name is sent as UTF-8 bytes.
                this.ftpClient.setBufferSize(SIZE);
                // 设置编码
                this.ftpClient.setControlEncoding(UTF_CHARSETNAME);
                //设置传输协议
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // 上传文件
                return this.ftpClient.storeFile(new String(ftpFileName.getBytes(UTF_CHARSETNAME), ISO_CHARSETNAME),
                        fis);
            }
        } catch (IOException e) {
            // Any I/O failure drops the connection, so the caller must call open again before the
            // next transfer.
            this.close();
            LOGGER.error("[APP][NBI]put error in ftp.IOExcpetion occured");
            return false;
        }
    }

    /**
     * After disconnecting, ftpClient stays non-null but not connected, which makes the next open
     * build a new client.
     */
    public void close() {
        try {
            if (this.ftpClient != null && this.ftpClient.isConnected()) {
                this.ftpClient.disconnect();
            }
        } catch (IOException e) {
            LOGGER.error("[APP][NBI]close error in ftp. ftpClient.disconnect() exception");

        }
    }

    public FTPClient getFtpClient() {
        return ftpClient;
    }

    /**
     * Replaces the client. If the supplied one is already connected, open returns true at once
     * without logging in.
     */
    public void setFtpClient(FTPClient ftpClient) {
        this.ftpClient = ftpClient;
    }
}
