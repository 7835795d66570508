/*
 * Final export step: writes the param's destination rows and header to CSV files of at most 50000
 * rows each, uploads each file over SFTP, and sorts the files into success and failed directories.
 * The SFTP session details come from FTPProxy's north FTP config, with the password decrypted into
 * a SendReportInfo. After the new files are handled, the failed directory is scanned by the task's
 * base prefix, and matching files are retried once and moved to the success directory when they go
 * through. doHandle creates the directories before any of this runs.
 */
package com.misara.srv.northbound.handle.post;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.dataquery.autoexport.SendReportInfo;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.io.CsvFileUtil;
import com.misara.srv.northbound.io.ModelFileMgr;
import com.misara.srv.northbound.io.ModelFileMgrName;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.SFTPUploadResult;
import com.misara.srv.northbound.proxy.FTPProxy;
import com.misara.srv.northbound.utils.SFTPAutoSend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class GetExportCsvHandle implements Handle {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(GetExportCsvHandle.class);

    // max data number in one file.
    private static final int FILE_MAX_NUM = 50000;

    /**
     * @param plain The encrypted char array
     * @return The decrypted char array, or the input when decryption fails
     */
    public static char[] decrypt(final char[] plain) {
        // On CipherException the input array itself is returned, so callers cannot tell a failed
        // decryption from a successful one.
        try {
            CipherManager cipher = CipherManager.getInstance();
            return cipher.decrypt(plain, KeyType.SHARE, "common_shared");
        } catch (CipherException e) {
            return plain;
        }
    }

    /**
     * @param ftpInfo   ftpInfo
     * @param localPath localPath
     * @return SendReportInfo sendReport info
     * @throws ServiceException ServiceException.
     */
    public static SendReportInfo buildSendReportInfo(TransferServerInfo ftpInfo, String localPath) throws ServiceException {
        SendReportInfo sendReportInfo = new SendReportInfo();
        sendReportInfo.setLocalpath(localPath);
        sendReportInfo.setSftpip(ftpInfo.getTransferIPAddress());
        sendReportInfo.setSftpport(String.valueOf(ftpInfo.getPort()));
        sendReportInfo.setSftpuser(ftpInfo.getUserName());
        sendReportInfo.setSftpcatlg(ftpInfo.getWorkDir());
        // The decrypted chars are copied into a String for SendReportInfo, then the array is
        // filled with '0'; if decrypt fell back to its input, that array is the fresh copy made by
        // toCharArray.
        char[] pasChr = decrypt(ftpInfo.getPassWord().toCharArray());
        if (null != pasChr) {
            sendReportInfo.setSftppwd(String.valueOf(pasChr));
            // clean pwd.
            for (int i = 0; i < pasChr.length; i++) {
                pasChr[i] = '0';
            }
        }
        return sendReportInfo;
    }

    @Override
    public String getName() {
        return "Post-Handle";
    }

    @Override
    public Integer getIndex() {
        return NorthBoundConstant.INDEX_1;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do GetExportCsvHandle.task type is {}", param.getTaskType());
        // Ensures the root, export, success and failed directories exist before anything is
        // written or moved.
        checkSFTPPathValid();
        doExportAndUpload(param);
        LOGGER.info("end to do GetExportCsvHandle.task type is {}", param.getTaskType());
    }

    public void doExportAndUpload(ExportCsvParamBean param) throws ServiceException {
        // get export path.
        String exportPath = ModelFileMgr.getNorthExportPath();
        // do export.
        List<String> exportCsvFileName = doExport(exportPath, param);
        LOGGER.warn("exportCsvFileName is {}", exportCsvFileName);
        // If no file was exported, the step aborts before any upload or move.
        if (CollectionUtils.isEmpty(exportCsvFileName)) {
            LOGGER.error("[NULL], exportCsvFileName is Empty");
            throw new ServiceException("exportCsvFileName is Empty");
        }

        // do sftp.
        SFTPUploadResult sftpUploadResult = doSFTPUpload(exportPath, exportCsvFileName);

        // move file to des from export path.
        ModelFileMgr.moveFileFrom2DstPath(sftpUploadResult.getSuccessList(), exportPath, ModelFileMgr.getSuccessPath());
        // Failed files go to the failed directory, where the retry below picks them up.
        ModelFileMgr.moveFileFrom2DstPath(sftpUploadResult.getFailedList(), exportPath, ModelFileMgr.getFailedPath());

        // do failed path upload.
        String fileNamePrefix = ModelFileMgr.getWriteFilePrefixBase(param);
        // Scans the failed directory by getWriteFilePrefixBase, which differs from the
        // getWriteFilePrefix used to name the files written above.
        List<String> fileNames = ModelFileMgr.getFileListFromPath(fileNamePrefix, ModelFileMgr.getFailedPath());
        // do sftp for failed file.
        if (CollectionUtils.isNotEmpty(fileNames)) {
            SFTPUploadResult sftpResultFailedPath = doSFTPUpload(ModelFileMgr.getFailedPath(), fileNames);
            // Files that fail the retry are not moved, so they stay in the failed directory.
            ModelFileMgr.moveFileFrom2DstPath(sftpResultFailedPath.getSuccessList(), ModelFileMgr.getFailedPath(), ModelFileMgr.getSuccessPath());
        }
    }

    private SFTPUploadResult doSFTPUpload(String srcPath, List<String> fileNames) throws ServiceException {
        // An empty list returns an empty result without reading the FTP config.
        if (CollectionUtils.isEmpty(fileNames)) {
            LOGGER.warn("fileNames is Emypt when doSFTPTransfer.");
            return new SFTPUploadResult();
        }
        // get ftp config.
        TransferServerInfo ftpConfig = FTPProxy.getNorthFTPConfig();
        if (ftpConfig == null) {
            throw new ServiceException("ftpConfig is empty.");
        }
        SFTPUploadResult sftpTransferResult = new SFTPUploadResult();
        // One SendReportInfo, with a single password decryption, serves every file in the batch.
        SendReportInfo sendReportInfo = buildSendReportInfo(ftpConfig, srcPath);
        for (String fileName : fileNames) {
            boolean uploadFlag = doUploadByFile(sendReportInfo, fileName);
            // A false return from upload is recorded as a failed file, but a ServiceException from
            // login or upload aborts the whole batch and skips the moves in doExportAndUpload.
            if (!uploadFlag) {
                LOGGER.error("[Commonerror]: AutoExportThread sendReport failed, file name is {}{}{}", srcPath, File.separator, fileName);
                sftpTransferResult.getFailedList().add(fileName);
            } else {
                sftpTransferResult.getSuccessList().add(fileName);
            }
        }
        return sftpTransferResult;
    }

    private boolean doUploadByFile(SendReportInfo sendReportInfo, String fileName) throws ServiceException {
        if (null == sendReportInfo) {
            LOGGER.error("buildSendReportInfo failed, sendReportInfo is null.");
            throw new ServiceException("buildSendReportInfo failed, sendReportInfo is null.");
        }
        SFTPAutoSend sftpAutoSend = null;
        boolean uploadFlag = false;
        try {
            // A new SFTP session is opened and closed for each file.
            sftpAutoSend = new SFTPAutoSend();
            sftpAutoSend.setSendReportInfo(sendReportInfo);
            sftpAutoSend.login();
            String srcPath = sendReportInfo.getLocalpath();
            String licalFilePathName = srcPath + File.separator + fileName;
            uploadFlag = sftpAutoSend.upload(licalFilePathName, fileName);
        } catch (ServiceException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "upload file: %s fail. errorMsg: %s", fileName, e.getMessage()));
            throw new ServiceException(e);
        } finally {
            // Disconnect runs even when login or upload throws, as long as the object was created.
            if (null != sftpAutoSend) {
                sftpAutoSend.disconnect();
            }
        }
        return uploadFlag;
    }

    public List<String> doExport(String exportPath, ExportCsvParamBean param) throws ServiceException {
        File exportDir = new File(exportPath);
        // mkdirs is tried only when the directory is missing, and a failed create stops the
        // export.
        if (!exportDir.exists() && !exportDir.mkdirs()) {
            LOGGER.error("exportDir is not exist and mkdir failed. exportDir is {}", exportDir);
            throw new ServiceException("exportDir is not exist and mkdir failed.");
        }
        try {
            return doExportCsvFile(exportPath, param);
        } catch (IOException e) {
            LOGGER.error("export csv file failed.");
            // The IOException is logged and replaced by a ServiceException that carries neither
            // its cause nor its message.
            throw new ServiceException();
        }
    }

    private List<String> getDstHeader(ExportCsvParamBean param) throws ServiceException {
        if (param == null) {
            LOGGER.error("param can not be null.");
            throw new ServiceException("param is null.");
        }

        return param.getDstHeader();
    }

    // export data as csv file and return file list.
    private List<String> doExportCsvFile(String exportPath, ExportCsvParamBean param) throws ServiceException, IOException {
        // get csv headers.
        List<String> headers = getDstHeader(param);
        // The header must have been set by an earlier step such as
        // TransferByStrategyHandle.setDstHeader; without it no file is written.
        if (CollectionUtils.isEmpty(headers)) {
            LOGGER.error("headers is empty, can not get the csv header, please check.");
            throw new ServiceException("headers is empty, can not get the csv header, please check.");
        }

        // get csv datas.
        List<Map<String, Object>> dstDatas = param.getDstDatas();
        LOGGER.info("[Commoninfo]: file headers is {}", headers);
        LOGGER.warn("[Commoninfo]: dstDatas size is {}", dstDatas.size());
        // get file name prefix.
        String prefixFileName = ModelFileMgr.getWriteFilePrefix(param);
        List<String> exportFileNameList = new ArrayList<>();

        // The file count is the row count divided by FILE_MAX_NUM, rounded up; for example, 120000
        // rows gives ceil(2.4) = 3 files.
        Integer cutNum = (int) Math.ceil(dstDatas.size() / (FILE_MAX_NUM * 1.0));
        // Zero rows would give zero files, so one header-only file is still written.
        if (CollectionUtils.isEmpty(dstDatas)) {
            cutNum = 1;
        }
        for (int index = 0; index < cutNum; index++) {
            // A name is requested from ModelFileMgrName for each slice, using the export directory
            // and prefix.
            String fileName = ModelFileMgrName.getFileName(exportPath, prefixFileName);
            List<Map<String, Object>> cutData = new ArrayList<>(FILE_MAX_NUM);
            // The end index is capped at the row count; for 120000 rows, slice 2 covers
            // subList(100000, 120000) and the earlier slices take 50000 rows each.
            Integer exidSize = dstDatas.size() < ((index + 1) * FILE_MAX_NUM) ? dstDatas.size() : ((index + 1) * FILE_MAX_NUM);
            cutData.addAll(dstDatas.subList(index * FILE_MAX_NUM, exidSize));
            CsvFileUtil.writeFile(exportPath + File.separator + fileName, headers, cutData);
            exportFileNameList.add(fileName);
            // clean data.
            cutData.clear();
        }
        LOGGER.info("[Commoninfo]: export csv success, file is: {}", exportFileNameList);
        return exportFileNameList;
    }

    private void checkSFTPPathValid() throws ServiceException {
        ModelFileMgr.checkMkdir(ModelFileMgr.getNorthRootPath());
        ModelFileMgr.checkMkdir(ModelFileMgr.getNorthExportPath());
        ModelFileMgr.checkMkdir(ModelFileMgr.getSuccessPath());
        ModelFileMgr.checkMkdir(ModelFileMgr.getFailedPath());
    }
}
