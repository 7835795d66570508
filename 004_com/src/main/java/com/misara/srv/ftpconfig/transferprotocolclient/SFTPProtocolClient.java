/*
 * Connects to an SFTP server through JSch and uploads files over the resulting channel. The class
 * keeps no state: connect returns a ChannelSftp that the caller passes to upload and then to
 * close. Errors in upload are logged and reported as false, while connect lets JSchException
 * propagate.
 */
package com.misara.srv.ftpconfig.transferprotocolclient;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SFTPProtocolClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(SFTPProtocolClient.class);

    /**
     * 连接sftp服务器
     *
     * @param host     主机
     * @param port     连接端口
     * @param username 连接用户名
     * @param password 连接密码
     * @return sftp通道
     * @throws JSchException
     */
    public ChannelSftp connect(String host, int port, String username, char[] password) throws JSchException {
        JSch jsch = new JSch();
        jsch.getSession(username, host, port);
        // The password is set on this session only, and the same session is then connected and
        // used to open the channel.
        Session sshSession = jsch.getSession(username, host, port);
        // 设置ssh会话的密码
        sshSession.setPassword(String.valueOf(password));
        Properties sshConfig = new Properties();
        sshConfig.put("StrictHostKeyChecking", "no");
        sshSession.setConfig(sshConfig);
        sshSession.connect();
        // 建立sftp连接
        Channel channel = sshSession.openChannel("sftp");
        channel.connect();
        // The cast holds because the channel was opened with the "sftp" type.
        ChannelSftp sftp = (ChannelSftp) channel;
        LOGGER.error("[APP][NBI]Connected.");
        return sftp;
    }


    /**
     * 上传文件
     *
     * @param directory  上传的目录
     * @param uploadFile 要上传的文件,包括路径
     * @param sftp       连接信息
     * @return 上传成功返回true
     */
    public boolean upload(String directory, String uploadFile, ChannelSftp sftp) {
        if (sftp == null) {
            LOGGER.error("[APP][NBI]upload error.sftp is null.");
            return false;
        }
        File file = new File(uploadFile);
        try (InputStream is = Files.newInputStream(Paths.get(file.getCanonicalPath()))) {
            // cd changes the channel's working directory, and that change remains for later calls
            // on the same channel. The remote file takes only the local file's base name.
            sftp.cd(directory);
            sftp.put(is, file.getName());
            return true;
        } catch (SftpException e) {
            LOGGER.error("[APP][NBI]upload error in sftp.");
            return false;
        } catch (FileNotFoundException e) {
            LOGGER.error("[APP][NBI]upload error in sftp.FileNotFoundException occured");
            return false;
        } catch (IOException e) {
            LOGGER.error("[APP][NBI]upload error in IOException occured");
            return false;
        }

    }

    public void close(ChannelSftp sftp) {
        // 释放会话和通道，避免连接泄漏
        if (null != sftp) {
            try {
                Session session = sftp.getSession();
                if (null != session) {
                    session.disconnect();
                }
            } catch (JSchException e) {
                LOGGER.warn("disconnect sftp session exception!");
            } finally {
                // The channel is disconnected in finally, so it is released even if getSession
                // throws.
                sftp.disconnect();
            }
        }
    }
}
