/*
 * Uploads a local file to a remote SFTP directory with the JSch library, reading host, port, user,
 * password and target directory from the SendReportInfo given through setSendReportInfo. Callers
 * set that info, call login to open one password-authenticated session, call upload as often as
 * needed, and finally call disconnect. Each upload opens and closes its own sftp channel on the
 * shared session. Login failures surface as ServiceException, while upload reports failure only by
 * returning false.
 */
package com.misara.srv.northbound.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.dataquery.autoexport.SendReportInfo;

import java.io.File;
import java.text.Normalizer;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * SFTP基本功能实现
 *
 */
public class SFTPAutoSend {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SFTPAutoSend.class);

    /**
     * Timeout in milliseconds, used both for connecting the session and for connecting each sftp
     * channel.
     */
    private static final int OUT_TIME = 60000;

    /**
     * Shared by every upload; login creates it and only disconnect closes it.
     */
    private Session session;

    private SendReportInfo sendReportInfo;

    /**
     * A new Properties object is built on each call and applied to the session before connect, so
     * the setting is in place when the handshake runs.
     */
    private static Properties getConfig() {
        Properties properties = new Properties();
        properties.put("StrictHostKeyChecking", "no");
        return properties;
    }

    /**
     * login
     *
     * @throws ServiceException ServiceException
     */
    public void login() throws ServiceException {
        try {
            // The port is not part of this check, so a missing or non-numeric port makes
            // Integer.parseInt throw NumberFormatException, which this method does not catch.
            if (!checkInputSFTPInfo()) {
                throw new ServiceException("check ftpInfo fail.");
            }
            JSch jsch = new JSch();
            session = jsch.getSession(sendReportInfo.getSftpuser(), sendReportInfo.getSftpip(),
                    Integer.parseInt(sendReportInfo.getSftpport()));
            session.setPassword(sendReportInfo.getSftppwd());
            session.setConfig(getConfig());

            // Blocks for up to OUT_TIME while connecting and authenticating; a JSchException from
            // here or from getSession is logged and wrapped.
            session.connect(OUT_TIME);
        } catch (JSchException e) {
            LOGGER.error("[ServiceException]:  Fail to login because {}", e.getMessage());
            throw new ServiceException(e);
        }
    }

    /**
     * disconnect
     *
     */
    public void disconnect() {
        // The session is null until login reaches getSession, so calling this before login does
        // nothing.
        if (null != session) {
            session.disconnect();
        }
    }

    /**
     * Returns false at the first missing field, checked in the order info, IP, user, password, and
     * logs which one failed; null and empty strings both fail.
     */
    private boolean checkInputSFTPInfo() {
        if (null == sendReportInfo) {
            LOGGER.warn("[NULL], SFTPAutoSend checkInputSFTPInfo sendReportInfo is null");
            return false;
        }
        if (StringUtils.isEmpty(sendReportInfo.getSftpip())) {
            LOGGER.warn("[NULL], SFTPAutoSend checkInputSFTPInfo sendReportInfo getSFTPIp is null or empty");
            return false;
        }
        if (StringUtils.isEmpty(sendReportInfo.getSftpuser())) {
            LOGGER.warn("[NULL], SFTPAutoSend checkInputSFTPInfo sendReportInfo getSFTPUser is null or empty");
            return false;
        }
        if (StringUtils.isEmpty(sendReportInfo.getSftppwd())) {
            LOGGER.warn("[NULL], SFTPAutoSend checkInputSFTPInfo sendReportInfo getSFTPPwd is null or empty");
            return false;
        }
        return true;
    }

    /**
     * upload
     *
     * @param localPath 上传本地存储地址
     * @param fileName 上传的filename
     * @return boolean
     */
    public boolean upload(String localPath, String fileName) {
        boolean flag = false;
        ChannelSftp channelSftp = null;
        // NFKC folds compatibility characters into their plain forms (fullwidth letters become
        // ASCII, for example) before the path is handed to put.
        String normalizefilePath = Normalizer.normalize(localPath
                , Normalizer.Form.NFKC);
        try {

            String remotePath = generateRemotePath(fileName);
            LOGGER.info(" remotePath is {}", remotePath);
            // generateRemotePath signals every invalid input with the empty string, so this single
            // check covers a missing file name, info or catalog.
            if ("".equals(remotePath)) {
                LOGGER.warn("[NULL], Fail to upload file , beacuse sftpPath is empty");
                return flag;
            }

            channelSftp = getChannelSftp();
            // OVERWRITE replaces an existing remote file of the same name instead of failing.
            channelSftp.put(normalizefilePath, remotePath, ChannelSftp.OVERWRITE);
            flag = true;

        } catch (InterruptedException | SftpException e) {
            LOGGER.error("[ServiceException]: Fail to upload because ", e);
            return flag;
        } finally {
            // Runs on both success and failure, so each upload releases its channel while the
            // session stays open for the next call.
            if (null != channelSftp) {
                channelSftp.disconnect();
            }
        }
        return flag;
    }

    /**
     * Needs a session connected by login. A JSchException is rethrown as a bare
     * InterruptedException, so upload's catch handles it like a transfer error and returns false.
     */
    private ChannelSftp getChannelSftp() throws InterruptedException {
        ChannelSftp channelSftp = null;
        try {
            channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect(OUT_TIME);
        } catch (JSchException e) {
            LOGGER.error("[ServiceException]: Fail to get a sftp channel because {}.", e.getMessage());
            if (null != channelSftp) {
                channelSftp.disconnect();
            }
            throw new InterruptedException();
        }
        return channelSftp;
    }

    /**
     * 取得远程发送地址
     *
     * @param fileName 上传的fileName
     * @return remotePath
     */
    private String generateRemotePath(String fileName) {

        if (null == fileName || fileName.equals("")) {
            LOGGER.warn("[NULL], SFTPAutoSend upload fileName is null or empty");
            return "";
        }

        if (null == sendReportInfo) {
            LOGGER.warn("[NULL], SFTPAutoSend sendReportInfo is null");
            return "";
        }

        if (null == sendReportInfo.getSftpcatlg() || sendReportInfo.getSftpcatlg().equals("")) {
            LOGGER.warn("[NULL], SFTPAutoSend sendReportInfo getSFTPCatlg is null or empty");
            return "";
        }

        // Uses the local platform's separator: catalog "/data/out" and "r.csv" give
        // "/data/out/r.csv" on Unix.
        return sendReportInfo.getSftpcatlg() + File.separatorChar + fileName;
    }

    public SendReportInfo getSendReportInfo() {
        return sendReportInfo;
    }

    /**
     * The info is read at login and again at each upload, so replacing it after login changes the
     * target directory but not the connected session.
     */
    public void setSendReportInfo(SendReportInfo sendReportInfo) {
        this.sendReportInfo = sendReportInfo;
    }

}
