/*
 * Downloads performance files over SFTP with JSch. download opens a session, then an SFTP channel,
 * then for each remote location lists the names that start with its prefix and copies each match
 * into the same relative folder under a local root. Connection failures are logged and give an
 * empty result rather than an exception, and a failure on one file only drops that file. After the
 * transfer the channel is closed, then the session.
 */
package com.misara.srv.syncoindi.utils;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.syncoindi.model.FtpParam;
import com.misara.srv.syncoindi.model.RemoteFileLocation;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Ftp文件下载
 */
public final class FtpFileUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FtpFileUtil.class);
    /**
     * In milliseconds, used for both the session connect and the channel connect.
     */
    private static final int TIME_OUT = 10000;

    private FtpFileUtil() {
    }

    /**
     * download files with given file path and file name prefix
     *
     * @param ftpParam            FTP参数
     * @param remoteFileLocations 远程文件配置
     * @param saveHomePath        本地存放目录
     * @return 下载到本地的文件列表
     */
    public static List<String> download(FtpParam ftpParam, List<RemoteFileLocation> remoteFileLocations,
        String saveHomePath) {
        // A null or empty location list returns before any connection is made.
        if (CollectionUtils.isEmpty(remoteFileLocations)) {
            return Collections.emptyList();
        }

        LOGGER.info("[TextPerfAccess]begin to download perf files from {}", ftpParam.getHostName());
        // Each stage returns null on failure, so a failed session skips the channel and a failed
        // channel skips the transfer, leaving the empty list as the result.
        Session ftpSession = connectFtpSession(ftpParam);
        ChannelSftp channelSftp = null;
        if (ftpSession != null) {
            channelSftp = getChannelSftp(ftpSession);
        }
        List<String> downloadedFileNames = Collections.emptyList();
        if (channelSftp != null) {
            downloadedFileNames = doDownload(channelSftp, ftpParam, remoteFileLocations, saveHomePath);
        }
        // The channel is closed before the session that carries it.
        if (channelSftp != null) {
            channelSftp.disconnect();
        }
        if (ftpSession != null) {
            ftpSession.disconnect();
        }
        return downloadedFileNames;
    }

    private static List<String> doDownload(ChannelSftp channelSftp, FtpParam ftpParam,
        List<RemoteFileLocation> remoteFileLocations, String saveHomePath) {
        // Collects the canonical local paths of the files written successfully, across all
        // locations.
        List<String> downloadedFile = new LinkedList<>();
        for (RemoteFileLocation remoteFileLocation : remoteFileLocations) {
            List<String> partialFileNames = getAllPartialFileNames(channelSftp, remoteFileLocation, ftpParam);
            LOGGER.info("[TextPerfAccess]begin to download partialFileNames.size() is {}", partialFileNames.size());
            for (String fileName : partialFileNames) {
                LOGGER.info("[TextPerfAccess]begin to download {} from {}", fileName, ftpParam.getHostName());
                // The local tree mirrors the remote one: the file is read from
                // userDir/relativePath/fileName on the server and written to
                // saveHomePath/relativePath/fileName.
                String localSavePath = saveHomePath + File.separator + remoteFileLocation.getRelativePath();
                // Checked for every file, so when the folder cannot be made each file of this
                // location is skipped with the same log.
                if (!mkLocalDirs(localSavePath)) {
                    // 继续下载下一个文件
                    continue;
                }
                File file = new File(localSavePath + File.separator + fileName);
                // try-with-resources closes the stream whether or not get succeeds, and the path
                // is added only after get returns.
                try (OutputStream fos = Files.newOutputStream(Paths.get(file.getCanonicalPath()))) {
                    channelSftp.get(
                        ftpParam.getUserDir() + File.separator + remoteFileLocation.getRelativePath() + File.separator
                            + fileName, fos);
                    downloadedFile.add(file.getCanonicalPath());
                } catch (SftpException e) {
                    LOGGER.warn("[TextPerfAccess]download file error");
                } catch (IOException e) {
                    LOGGER.warn("[TextPerfAccess]write local file error");
                }
            }
        }
        LOGGER.info("[TextPerfAccess]downloaded {} files from {}", downloadedFile.size(), ftpParam.getHostName());
        return downloadedFile;
    }

    private static List<String> getAllPartialFileNames(ChannelSftp channelSftp,
        RemoteFileLocation remoteFileLocation, FtpParam ftpParam) {
        LOGGER.info("[TextPerfAccess]getAllPartialFileNames remoteFileLocation is {}", remoteFileLocation);
        try {
            List<String> fileNames = new LinkedList<>();
            LOGGER.info("[TextPerfAccess]getAllPartialFileNames remoteFileLocation.getFileNamePrefix() is {}", remoteFileLocation.getFileNamePrefix());
            // Lists the remote folder and keeps the names that start with the location's prefix;
            // the selector returns 0 so the listing goes on over all entries.
            channelSftp.ls(
                ftpParam.getUserDir() + File.separator + remoteFileLocation.getRelativePath(),
                entry -> {
                    if (entry.getFilename().startsWith(remoteFileLocation.getFileNamePrefix())) {
                        fileNames.add(entry.getFilename());
                    }
                    LOGGER.info("[TextPerfAccess]getAllPartialFileNames entry.getFilename() is {}", entry.getFilename());
                    return 0;
                });
            return fileNames;
        } catch (SftpException e) {
            LOGGER.warn("[TextPerfAccess]ls ftp server error, files {}_xx not found",
                remoteFileLocation.getFileNamePrefix());
            return Collections.emptyList();
        }
    }

    private static boolean mkLocalDirs(String savePath) {
        File saveDir = new File(savePath);
        // A folder that already exists counts as success, and mkdirs also creates missing parents.
        if ((!saveDir.exists()) && (!saveDir.mkdirs())) {
            LOGGER.error("[TextPerfAccess]mkdir for failed");
            return false;
        }
        return true;
    }

    private static ChannelSftp getChannelSftp(Session ftpSession) {
        ChannelSftp channelSftp = null;
        try {
            channelSftp = (ChannelSftp) ftpSession.openChannel("sftp");
            channelSftp.connect(TIME_OUT);
            return channelSftp;
        } catch (JSchException e) {
            LOGGER.warn("[TextPerfAccess]connection to ftp server error.");
            // On failure both the channel and the session are closed here, so the caller only sees
            // null.
            if (channelSftp != null) {
                channelSftp.disconnect();
            }
            ftpSession.disconnect();
            return null;
        }
    }

    /**
     * 创建和FTP服务器的Session
     *
     * @param ftpParam ftp参数
     * @return FTP Session
     */
    private static Session connectFtpSession(FtpParam ftpParam) {
        Session session = null;
        try {
            JSch jsch = new JSch();
            session = jsch.getSession(ftpParam.getUserName(), ftpParam.getHostName());
            session.setPassword(ftpParam.getPassword());
            // Clears the password from ftpParam once it is handed to the session, so the same
            // FtpParam cannot supply it for a later connection.
            ftpParam.setPassword(null);
            Properties properties = new Properties();
            properties.put("StrictHostKeyChecking", "no");
            session.setConfig(properties);
            session.connect(TIME_OUT);
            return session;
        } catch (JSchException e) {
            LOGGER.warn("[TextPerfAccess]connection to ftp server error.");
            // getSession may fail before a session exists, hence the null check before
            // disconnecting.
            if (session != null) {
                session.disconnect();
            }
            return null;
        }
    }
}
