/*
 * Sends a file as mail attachments by posting JSON to a platform email forwarding endpoint.
 * sendToSMTPServer reads the file whole when it is at most DEFAULTSIZE bytes; otherwise it writes
 * a split zip of it, in parts no larger than that size, into a directory named after the file
 * without its extension, and reads every file in that directory. Each attachment goes out in its
 * own request with the same subject and group ids, tried up to CHECKNUM times with a two-second
 * pause until a response has status 200.
 */
package com.misara.srv.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.model.EmailInfo;
import com.misara.srv.alarm.model.RestFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

/**
 *  mail forward.
 *
 */
public final class MailForwarder {
    
    private static final Logger LOGGER = OssLogFactory.getLogger(MailForwarder.class);

    /**
     * 10485760 bytes is 10 × 1024 × 1024; larger files are split, and the same value is the size
     * limit of each zip part.
     */
    private static final long DEFAULTSIZE = 10485760;
    /**
     * Number of send attempts per attachment.
     */
    private static final int CHECKNUM = 3;
    private static final int STATUS_200 = 200;

    private MailForwarder() {
    }

    /**
     * get file content and add to restFiles.
     * @param name file name
     * @param path file path 
     * @param restFiles all rest files
     * @return true is get file content and add to restFiles success, else is fail.
     */
    private static boolean addRestFile(String name, String path, List<RestFile> restFiles) {
        // Reads the file into one buffer and appends it as a RestFile; returns false and appends
        // nothing if opening or reading throws. An empty file gives a zero-length buffer for which
        // read returns 0, so it is still added.
        boolean flag = false;
        try (InputStream fileInputStream = Files.newInputStream(Paths.get(path))) {
            byte[] buf = new byte[fileInputStream.available()];
            RestFile restFile = new RestFile();
            int length = fileInputStream.read(buf);
            if (length >= 0) {
                restFile.setFilename(name);
                restFile.setContent(buf);
                restFiles.add(restFile);
                flag = true;
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("[ServiceException]: file not found exception .");
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: io exception");
        }
        return flag;
    }

    /**
     * get the files from a local directory and add to restFiles.
     * @param filePath file path
     * @param restFiles all rest files
     * @return true is get all file content and add to restFiles success, else is fail.
     */
    private static boolean addRestFiles(String filePath, List<RestFile> restFiles) {
        // Adds the directory's files sorted by path name and stops with false at the first one
        // that cannot be read. If the directory cannot be listed, listFiles returns null and the
        // method returns true with nothing added.
        boolean flag = true;
        File directory = new File(filePath);
        File[] filesList = directory.listFiles();
        if (null != filesList) {
            Arrays.sort(filesList);
            for (File file : filesList) {
                String path;
                try {
                    // A file whose canonical path cannot be resolved is logged and skipped without
                    // failing the whole call.
                    path = Objects.toString(file.getCanonicalPath(), "");
                } catch (IOException e) {
                    LOGGER.error("get path error");
                    continue;
                }
                String name = Objects.toString(file.getName(), "");
                if (!path.isEmpty() && !name.isEmpty()) {
                    boolean bo = addRestFile(name, path, restFiles);
                    if (!bo) {
                        flag = bo;
                        break;
                    }
                }

            }
        }
        return flag;
    }

    /**
     * send mail.
     * @param groupIds The group ID to be sent
     * @param localPath local file path name
     * @param fileName file name
     * @return true is add rest file success, else is fail.
     */
    public static boolean sendToSMTPServer(List<Integer> groupIds, String localPath, String fileName) {
        List<RestFile> restFiles = new ArrayList<>();
        boolean flag = false;
        EmailInfo emailInfo = new EmailInfo();
        emailInfo.setGroupIds(groupIds);
        // fileName must contain a '.', since the subject uses the part before the last one;
        // "report.csv" gives a subject ending in "report".
        emailInfo.setSubject("[Notification]misaRa Performance Alarm " + fileName.substring(0, fileName.lastIndexOf('.')));
        emailInfo.setContent("");
        File file = new File(localPath);
        // File.length returns 0 for a missing file, which takes the unsplit branch and then fails
        // in addRestFile.
        long localFileSize = file.length();
        if (localFileSize > DEFAULTSIZE) {
            // The parts go into a directory beside the source file, named after fileName without
            // its extension.
            String zipFilePath = file.getParent() + "/" +  fileName.substring(0, fileName.lastIndexOf('.'));
            boolean bo = zipFile(localPath, zipFilePath, fileName, DEFAULTSIZE);
            if (bo) {
                flag = addRestFiles(zipFilePath, restFiles);
            }
        } else {
            flag = addRestFile(fileName, localPath, restFiles);
        }
        // Returns before any request when reading or zipping failed, since flag is still false.
        if (!flag) {
            LOGGER.error("sendToSMTPServer failed");
            return flag;
        }

        // A one-element list is set on the shared EmailInfo for each attachment, so each request
        // carries exactly one file.
        for (RestFile restFile : restFiles) {
            List<RestFile> listFile = new ArrayList<>(1);
            listFile.add(restFile);
            emailInfo.setRestFile(listFile);
            RestfulResponse response = null;
            // The loop ends at the first 200 response and otherwise sleeps 2000 ms after each
            // attempt, including the last; the returned flag reflects only the reading of the
            // files, not the send results.
            for (int i = 0; i < CHECKNUM; i++) {
                response = send(emailInfo);
                if ((null != response) && (response.getStatus() == STATUS_200)) {
                    break;
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
        return flag;
    }

    /**
     * Posts the EmailInfo as JSON to the forward action and returns null when RestfulProxy throws
     * ServiceException, which the caller counts as a failed attempt.
     */
    private static RestfulResponse send(EmailInfo emailInfo) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(emailInfo));
        RestfulResponse response = null;
        String url = "/rest/plat/rnsvc/v1/email/action?action-id=forward";
        try {
            response = RestfulProxy.post(url, restfulParametes);

        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: sendToSMTP ServiceException {}", e.getMessage());
        }
        return response;
    }

    /**
     * Creates targetPath with mkdir, one level only, if it is missing, then writes a split zip of
     * the single source file named fileName inside it. Returns false when the directory cannot be
     * made or zip4j throws ZipException.
     */
    private static boolean zipFile(String localPath, String targetPath, String fileName, long fileSize) {
        boolean flag = false;
        try {
            File tmpFile = new File(targetPath);
            if (!tmpFile.exists()) {
                if (!tmpFile.mkdir()) {
                    LOGGER.error("[Commonerror]: create file path error,path:{}", targetPath);
                    return flag;
                }
            }
            String zipPath = targetPath + "/" + fileName;
            ZipFile zipFile = new ZipFile(zipPath);
            ZipParameters zipParameters = new ZipParameters();
            File file = new File(localPath);
            // The true argument asks zip4j to split the archive, and fileSize is the split length
            // in bytes.
            zipFile.createSplitZipFile(Arrays.asList(file), zipParameters, true, fileSize);
            flag = true;
        } catch (ZipException e) {
            LOGGER.error("[ServiceException]:  file is ZipException {}", e.getMessage());
        }

        return flag;
    }

}
