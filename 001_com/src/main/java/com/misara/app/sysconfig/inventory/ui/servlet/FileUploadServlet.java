/*
 * Receives workbook uploads over POST and stores them under the import directory, either from a
 * single request body or from numbered multipart slices that are merged on the server. service
 * screens the Referer and the method, then doPost cleans the requested name and prunes old temp
 * files. For slices, doPost runs shardDeal, procUploadRequest, checkFileName, procUploadFile and
 * readAndWriteRealFile, in that order. It then reads the merged file or the request body, checks
 * its size, its zip type and its OOXML/OLE2 signature, and writes it to disk. Each outcome is
 * reported as a numeric result code and an operation-log entry. Slice indexes received for each
 * name persist across requests in a static map guarded by a read/write lock.
 */
package com.misara.app.sysconfig.inventory.ui.servlet;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperLogInfo;
import com.misara.cbb.common.log.OperationLog;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.FileTypeUtil;
import com.misara.cbb.common.util.HttpContextUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.springframework.util.StringUtils;

public class FileUploadServlet extends HttpServlet {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FileUploadServlet.class);

    /**
     * Each entry is used as a regular expression in dealWithFileName, and every match is deleted,
     * so carriage returns, line feeds, tabs and plain spaces are stripped from the requested name.
     */
    private static final String[] REGEX = {"\r", "\n", "\t", " "};

    // 导入临时目录保留的文件数量
    private static final int MAXFILENUM = 100;

    /**
     * Keep-count passed to cleanTempFile when the import directory contains a subdirectory.
     */
    private static final int MAX_FILE_NUMCHI = 300;

    /**
     * Upper bound on the name length accepted by verifyFileName, counted in chars after
     * normalization and stripping.
     */
    private static final int MAX_STRING_LENGTH = 255;

    /**
     * Most dot-separated parts a name may have, so at most one dot: "report.xlsx" splits into 2
     * parts and passes, while "a.b.xlsx" splits into 3 and is rejected.
     */
    private static final int SPLIT_NUM = 2;

    /**
     * Byte threshold given to DiskFileItemFactory; multipart items larger than this are kept as
     * temporary files in UploadDir rather than in memory.
     */
    private static final int SIZE_THRESHOLD = 10;

    private static final long serialVersionUID = 1615985714193654913L;

    // 导入文件最大上限（100M）
    private static final int MAX_FILE_SIZE = 100 * 1024 * 1024;

    /**
     * Cap on the Content-Length of one slice request (2097152 bytes), multipart framing included;
     * a larger request gets result code 5 without being parsed.
     */
    private static final int MAX_SLICE_SIZE = 2 * 1024 * 1024;

    /**
     * Highest slice index accepted: index 50 passes, while 51 makes procUploadRequest return 5.
     */
    private static final int MAX_SLICE_NUM = 50;

    /**
     * HTTP 304 Not Modified, sent by service when If-Modified-Since is not older than
     * getLastModified.
     */
    private static final int NO_NEED_RETRANSFER = 304;

    private static final String ERROR_MSG = "[ServiceException]: failed, exp mesg is {}";

    /**
     * Subdirectory of the import path that receives merged slice files; doPost removes it after a
     * successful upload.
     */
    private static final String SHARD = "shard";

    public static enum Result {
        SUCCESS, SIZE_EXCEEDED, FILE_SIZE_EXCEEDED, INVALID_CONTENT_TYPE, FILE_UPLOAD_IO_EXCEPTION,
        OTHER_PARSE_REQUEST_EXCEPTION, INVALID_FILE_TYPE, WRITE_FILE_FAIL, INVALID_SAVE_PATH
    }

    /**
     * Character class of ASCII and full-width punctuation; verifyFileName rejects a name when any
     * dot-separated part contains one of these characters.
     */
    private static final String COMPLIE_PATTERN = "[\"`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]";

    /**
     * Maps the client-supplied upload name to the set of slice indexes received so far. It is
     * shared across requests and read or written only while holding the lock below. An entry is
     * removed once its slices have been merged.
     */
    private static Map<String, Set<Integer>> indexKeyMap = new HashMap<>();

    /**
     * The write lock is taken to add an index or drop a finished entry; the read lock is taken
     * only to compare a set's size with the expected total.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final transient Lock readLock = lock.readLock();

    private final transient Lock writeLock = lock.writeLock();

    /**
     * Accepts a name only when it is 1 to 255 chars long and has at most two non-empty
     * dot-separated parts, none containing COMPLIE_PATTERN characters.
     * FileUtil.checkUploadFileName must then also accept it. Expects a non-null name.
     */
    private boolean verifyFileName(String fileName) {
        if (!fileName.isEmpty() && fileName.length() <= MAX_STRING_LENGTH) {
            String[] items = fileName.split("\\.");
            if (items.length > SPLIT_NUM) {
                return false;
            }
            for (String name : items) {
                if (name.isEmpty()) {
                    return false;
                }
                // 过滤文件名各部分中的特殊字符
                Pattern pattern = Pattern.compile(COMPLIE_PATTERN);
                Matcher matcher = pattern.matcher(name);
                if (matcher.find()) {
                    LOGGER.error("error filename : {}", fileName);
                    return false;
                }
            }
            return FileUtil.checkUploadFileName(fileName);
        }
        return false;
    }


    /**
     * getPath
     *
     * @param path path
     * @return java.nio.file.Path
     */
    private Path getPath(String path) {
        return Paths.get(path);
    }

    /**
     * Recomputed on each call from FileUtil.getBasePath; it ends with a slash so that a file name
     * can be appended directly.
     */
    private String getImportPath() {
        return FileUtil.getBasePath() + "import/";
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // The anti-framing, anti-sniffing and no-cache headers are set before any validation, so
        // error replies carry them too.
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("X-XSS-Protection", "1; mode=block");
        response.setHeader("X-Download-Options", "noopen");
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("X-Content-Type-Options", "nosniff");
        String newFileName = request.getParameter("newFileName");
        // NFKC folds compatibility forms, such as full-width letters, into their plain forms
        // before the characters are checked. The raw name stays in newFileName and is used in some
        // log entries. A missing parameter makes normalize throw.
        String verifyNewFileName = Normalizer.normalize(newFileName, Normalizer.Form.NFKC);
        verifyNewFileName = dealWithFileName(verifyNewFileName);

        if (!verifyFileName(verifyNewFileName)) {
            LOGGER.error("the name of upload file is illegal.filename:{}", newFileName);
            String errorMsg = "the name of upload file is illegal.";
            writeErrorMsg2Response(response, errorMsg);
            return;
        }
        // Old temp files are pruned on every request, before the slice or whole-body path is
        // chosen.
        String temFile = this.getImportPath();
        this.cleanTempFile(temFile);
        String islargeSizeFile = request.getParameter("largeSizeFile");
        // Only the exact strings "true" and "false" are accepted; a missing flag is rejected here.
        if (!"true".equals(islargeSizeFile) && !"false".equals(islargeSizeFile)) {
            LOGGER.error("parameter largeSizeFile is illegal");
            String errorMsg = "parameter largeSizeFile is illegal";
            writeErrorMsg2Response(response, errorMsg);
            return;
        }
        // Result code sent through FileUtil.setResultResponse: 0 means more slices are expected, 1
        // done, 2 rejected name or content, 3 old file not deleted, 4 file not created, and 5 a
        // size or I/O failure.
        int result = 1;
        String errorDetail = "";
        String loginAddress = HttpContextUtil.getLoginAddress(request);
        String userName = HttpContextUtil.getUserName(request);
        if ("true".equals(islargeSizeFile)) {
            //处理分片文件
            try {
                // getContentLength returns -1 when the length is unknown, and -1 passes this
                // check.
                long fileSize = request.getContentLength();
                if (fileSize > MAX_SLICE_SIZE) {
                    FileUtil.setResultResponse(response, 5);
                    return;
                }
                LOGGER.info("Shard Excel File Start!");
                // shardDeal stores this slice and returns 0 while slices are still missing, 1
                // after the request that completes the set has merged them into the shard
                // directory, and another code on failure. For 0 the request ends here, so only the
                // completing request falls through to the file checks below.
                int shardResult = this.shardDeal(request);
                if (shardResult == 0) {
                    LOGGER.info("Shard Excel File Continue!");
                    result = 0;
                    FileUtil.setResultResponse(response, result);
                    return;
                } else if (shardResult == 1) {
                    LOGGER.info("Shard Excel File Finish!");
                } else {
                    LOGGER.error("[NULL], start upload client file failed,file name is null");
                    response.setStatus(500);
                    FileUtil.setResultResponse(response, result);
                    logOperationLog(newFileName, false, errorDetail, loginAddress, userName);
                    return;
                }
            } catch (IOException e) {
                LOGGER.error(ERROR_MSG);
                return;
            }
        }
        OutputStream fout = null;
        boolean isCheckOK = false;
        String strFileName = null;
        try {
            LOGGER.warn("[Commoninfo]: start upload client file name");
            // 创建文件夹
            Path newFile = this.getPath(this.getImportPath());
            if (Files.notExists(newFile)) {
                Files.createDirectories(newFile);
            }
            strFileName = this.getImportPath() + verifyNewFileName;
            // FileUtil.checkPrivilege decides whether the combined path may be written; a refusal
            // returns 2 before any file is created.
            if (!FileUtil.checkPrivilege(this.getImportPath(), verifyNewFileName)) {
                result = 2;
                LOGGER.error("[Commonerror]: the name of uploaded file is illegal");
                FileUtil.setResultResponse(response, result);
                logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                return;
            }
            // Any earlier upload of the same name is deleted and an empty file is created, so the
            // new content replaces the old rather than being appended.
            File uploadFile = new File(strFileName);
            if (uploadFile.exists()) {
                boolean flag = uploadFile.delete();
                if (!flag) {
                    result = 3;
                    FileUtil.setResultResponse(response, result);
                    logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                    return;
                }
            }
            // 如果文件不存在
            if (!uploadFile.exists() && !uploadFile.createNewFile()) {
                result = 4;
                FileUtil.setResultResponse(response, result);
                logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                return;
            }
            // get input stream for uploading
            byte[] byteArray = null;
            if (null != islargeSizeFile && islargeSizeFile.equals("true")) {
                // The merged file is looked up by the cleaned query-parameter name, so the slices'
                // upload_file_name must equal it. Otherwise the file is absent,
                // readFileToByteArray throws, and the result is 5.
                File file = new File(getImportPath() + File.separator + SHARD, verifyNewFileName);
                Long fileSize = file.length();
                if (!checkFileSize(fileSize, response, request, verifyNewFileName, errorDetail)) {
                    return;
                }
                try {
                    byteArray = FileUtils.readFileToByteArray(file);
                } catch (IOException e) {
                    result = 5;
                    LOGGER.error("[Commonerror]: fileInputStream not closed ");
                    FileUtil.setResultResponse(response, result);
                    logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                    return;
                }

            } else {
                // The declared length is checked first so an oversized body is refused before it
                // is read. The real length is checked again after reading, because the header may
                // be -1 or inaccurate. Example: a 150 MB chunked body reports -1 and passes,
                // BoundedInputStream stops at 104857600 bytes, and that length fails the >= test.
                Long fileSize = (long) request.getContentLength();
                if (!checkFileSize(fileSize, response, request, verifyNewFileName, errorDetail)) {
                    return;
                }
                byteArray = IOUtils.toByteArray(new BoundedInputStream(request.getInputStream(), MAX_FILE_SIZE));
                if (!checkFileSize(byteArray.length, response, request, verifyNewFileName, errorDetail)) {
                    return;
                }
            }
            if (byteArray == null) {
                result = 5;
                LOGGER.error("[Commonerror]: the byteArray is null");
                FileUtil.setResultResponse(response, result);
                logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                return;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            // FileTypeUtil.checkFileType must accept the bytes as zip-typed content; a failure
            // gives result 2.
            boolean checkRet = FileTypeUtil.checkFileType(bais, "zip");
            if (!checkRet) {
                result = 2;
                LOGGER.error("[Commonerror]: the name of uploaded file is illegal");
                FileUtil.setResultResponse(response, result);
                logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                return;
            }

            // reset returns to the mark, which for a ByteArrayInputStream is position 0 unless
            // marked, so the copy writes every byte no matter how many the type check consumed.
            bais.reset();
            // open FileOutputStream to save upload file
            fout = com.misara.cbb.common.util.FileUtil.getSafeOutputStream(strFileName, false);
            IOUtils.copy(bais, fout);
            // checkSheet re-reads the saved file and accepts only OOXML or OLE2 signatures, so the
            // upload must be an xlsx-style workbook or a legacy binary workbook.
            boolean checkSheet = this.checkSheet(strFileName);
            if (!checkSheet) {
                result = 2;
                LOGGER.error("[Commonerror]: the name of uploaded file is illegal");
                deleteErrorFile(strFileName);
                FileUtil.setResultResponse(response, result);
                logOperationLog(verifyNewFileName, false, errorDetail, loginAddress, userName);
                return;
            }
            // Set only after every check passes. The finally block deletes the target file
            // whenever this stays false, including after the early returns above.
            isCheckOK = true;
        } catch (IOException e) {
            result = 5;
            try {
                FileUtil.setResultResponse(response, result);
            } catch (IOException e1) {
                LOGGER.error(ERROR_MSG);
            }
            LOGGER.error("[ServiceException]:start upload client file failed! exp is {}");
            logOperationLog(newFileName, false, errorDetail, loginAddress, userName);
            return;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    LOGGER.error("[ServiceException]: FileOutputStream close failed! exp is {}");
                }
            }
            if (!isCheckOK && !StringUtils.isEmpty(strFileName)) {
                deleteErrorFile(strFileName);
            }
        }
        LOGGER.error("[Commonerror]:  finish upload client file name complete!");
        try {
            FileUtil.setResultResponse(response, result);
            // After success the slice and merge working directories are deleted, so a later sliced
            // upload starts with empty directories.
            File shardDir = new File(getImportPath() + File.separator + SHARD);
            if (shardDir.exists()) {
                FileUtils.deleteDirectory(shardDir);
            }
            File tmpUploadDir = new File(getImportPath() + File.separator + "UploadDir");
            if (tmpUploadDir.exists()) {
                FileUtils.deleteDirectory(tmpUploadDir);
            }
        } catch (IOException e) {
            LOGGER.error(ERROR_MSG);
        }
        logOperationLog(newFileName, true, errorDetail, loginAddress, userName);
    }

    /**
     * Rejects sizes at or above MAX_FILE_SIZE by sending result 5 and writing a failure log entry.
     * Callers must stop when it returns false, because the response has already been written.
     */
    private boolean checkFileSize(long fileSize, HttpServletResponse response, HttpServletRequest request, String fileName, String errorDetail) throws IOException {
        if (fileSize >= MAX_FILE_SIZE) {
            LOGGER.error("[Commonerror]: the size of uploaded file is beyond the limits");
            String loginAddress = HttpContextUtil.getLoginAddress(request);
            String userName = HttpContextUtil.getUserName(request);
            FileUtil.setResultResponse(response, 5);
            logOperationLog(fileName, false, errorDetail, loginAddress, userName);
            return false;
        }
        return true;
    }

    /**
     * Sets Last-Modified only when no earlier code set it and the time is not negative.
     */
    private void setModifiedStatus(HttpServletResponse resp, long lastModified) {
        if (!resp.containsHeader("Last-Modified") && lastModified >= 0L) {
            resp.setDateHeader("Last-Modified", lastModified);
        }
    }

    @Override
    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        StringBuffer stringBuffer = new StringBuffer();
        String referer = req.getHeader("Referer");
        stringBuffer.append(req.getScheme()).append("://").append(req.getServerName());
        if (referer != null && !referer.equals("")) {
            String origin = String.valueOf(stringBuffer);
            // lastIndexOf finds the last occurrence, so a Referer that repeats the origin later in
            // the string also fails the position-0 test.
            if (referer.lastIndexOf(origin) != 0 || (referer.length() > origin.length()
                && "/:?#".indexOf(referer.charAt(origin.length())) < 0)) {
                throw new ServletException("Validation failed");
            }
        }
        String methodName = req.getMethod();
        // Only POST is served; any other method throws instead of reaching an inherited handler.
        if (!"POST".equals(methodName)) {
            LOGGER.error("There is no other method defined in servlet");
            throw new ServletException("request the undefined method");
        } else {
            // getLastModified is not overridden in this class, so the inherited -1 sends every
            // POST straight to doPost, and the branch below handles conditional requests only.
            long lastModified = this.getLastModified(req);
            if (lastModified == -1L) {
                this.doPost(req, resp);
            } else {
                long ifModifiedSince = req.getDateHeader("If-Modified-Since");
                if (ifModifiedSince < lastModified) {
                    this.setModifiedStatus(resp, lastModified);
                    this.doPost(req, resp);
                } else {
                    resp.setStatus(NO_NEED_RETRANSFER);
                }
            }
        }
    }

    /**
     * Writes status 500 and a JSON error body whose exceptionId is the given message, then closes
     * the writer, which ends the response.
     */
    private void writeErrorMsg2Response(HttpServletResponse httpResponse, String msg) {
        httpResponse.setStatus(500);
        // 输出。
        PrintWriter out = null;
        try {
            out = httpResponse.getWriter();
            String data = "{\"exceptionId\":\"" + msg
                + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\",\"descArgs\":null,"
                + "\"reasonArgs\":null,\"detailArgs\":null,\"adviceArgs\":null}";
            out.append(data);
        } catch (IOException e) {
            LOGGER.error("write Response error. IOException.");
        } finally {
            IOUtil.closeIgnoringException(out);
        }
    }

    /**
     * Strips the trailing slash so the File names the directory itself, then keeps at most the 100
     * newest regular files directly inside it.
     */
    private void cleanTempFile(String temFilePath) {
        String filePath = temFilePath;
        if (filePath.endsWith("/")) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }

        File importPathDir = new File(filePath);
        if (!importPathDir.exists()) {
            return;
        }
        // 限制总的导入临时目录下文件为100
        this.cleanTempFile(filePath, MAXFILENUM);

        File[] fileArray = importPathDir.listFiles();
        if (fileArray == null) {
            return;
        }
        for (File file : fileArray) {
            if (file.isDirectory()) {
                this.cleanTempFile(filePath, MAX_FILE_NUMCHI);
                this.cleanTempFile(filePath, MAX_FILE_NUMCHI);
            }
        }
    }

    /**
     * Collects the regular files, and if there are more than keepFileNum, sorts them oldest first
     * by lastModified and deletes from the front of the list.
     */
    private void cleanTempFile(String path, int keepFileNum) {
        File importPathDir = new File(path);
        if (!importPathDir.exists()) {
            return;
        }
        File[] fileArray = importPathDir.listFiles();
        if (fileArray == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        for (File file : fileArray) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        if (files.size() <= keepFileNum) {
            return;
        }
        // 按照修改时间排序，删除早期文件
        files.sort((o1, o2) -> {
            long timeDiff = o1.lastModified() - o2.lastModified();
            if (timeDiff == 0) {
                return 0;
            }
            return timeDiff > 0 ? 1 : -1;
        });
        this.removeFilesByKeep(files, keepFileNum);
    }

    /**
     * Walks the oldest-first list deleting files until the count reaches keepFileNum. A file that
     * cannot be deleted is logged and skipped, and the next one goes in its place. Example: 103
     * files with a keep-count of 100 lose the three oldest.
     */
    private void removeFilesByKeep(List<File> files, int keepFileNum) {
        int fileNum = files.size();
        for (File file : files) {
            if (fileNum == keepFileNum) {
                LOGGER.info("Complete removing files");
                return;
            }
            if (file.delete()) {
                fileNum--;
            } else {
                LOGGER.error("Failed deleting: {}", file.getPath());
            }
        }
    }

    /**
     * Prepares UploadDir and a multipart parser that spills items larger than 10 bytes into it;
     * any exception from parsing or storing becomes result 5.
     */
    private int shardDeal(HttpServletRequest request) {
        int result;
        File uploadDir = new File(getImportPath() + File.separator + "UploadDir");
        if (!uploadDir.exists()) {
            boolean success = uploadDir.mkdirs();
            if (!success) {
                return 5;
            }
        }
        DiskFileItemFactory factory = new DiskFileItemFactory(SIZE_THRESHOLD, uploadDir);
        ServletFileUpload upload = new ServletFileUpload(factory);
        try {
            result = this.procUploadRequest(upload, request, uploadDir);
        } catch (Exception e) {
            LOGGER.error(ERROR_MSG, e.getMessage());
            result = 5;
        }
        return result;
    }

    private int procUploadRequest(ServletFileUpload upload, HttpServletRequest request, File uploadDir) throws Exception {
        // Form fields supply the target name, this slice's index and the slice total; any other
        // field is discarded, and the last non-field item is taken as the slice data. A missing
        // index or total stays -1, and a non-numeric value throws NumberFormatException, which
        // shardDeal catches.
        List<FileItem> items = upload.parseRequest(request);
        FileItem fileItem = null;
        String fileName = null;
        String realFileName = "fileName";
        int index = -1;
        int total = -1;
        for (FileItem item : items) {
            if (!item.isFormField()) {
                fileItem = item;
            } else {
                String fieldName = item.getFieldName();
                switch (fieldName) {
                    case "upload_file_name":
                        realFileName = item.getString();
                        break;
                    case "upload_file_index":
                        index = Integer.parseInt(item.getString());
                        break;
                    case "upload_file_total":
                        total = Integer.parseInt(item.getString());
                        break;
                    default:
                        item.delete();
                        break;
                }
            }
        }

        if (index > MAX_SLICE_NUM) {
            return 5;
        }
        // checkFileName records the index before the slice data is confirmed present. It returns 1
        // unless the name contains a space or "..", which gives 4.
        Integer uploadFileCreateError = checkFileName(realFileName, index);
        if (uploadFileCreateError != 1) {
            return uploadFileCreateError;
        }
        fileName = realFileName;
        // Each slice is stored as the upload name followed by its index, e.g. book.xlsx3, which
        // readAndWriteRealFile reads back in order; deleteOnExit also removes it when the JVM
        // ends.
        File file = FileUtils.getFile(uploadDir, fileName + index);
        file.deleteOnExit();
        if (fileItem == null) {
            return 5;
        }
        // write moves or copies the item into the slice file, and delete then frees the item's
        // temporary storage.
        fileItem.write(file);
        fileItem.delete();
        return procUploadFile(realFileName, uploadDir, fileName, total);
    }

    private Integer checkFileName(String realFileName, int index) {
        if (realFileName.contains(" ") || realFileName.contains("..")) {
            return 4;
        }
        writeLock.lock();
        try {
            // Creates the index set on first use. Adding an index that is already present leaves
            // the size unchanged, so a resent slice is not counted twice.
            Set<Integer> indexSet = indexKeyMap.get(realFileName);
            if (indexSet == null) {
                indexSet = new HashSet<>();
                indexKeyMap.put(realFileName, indexSet);
            }
            indexSet.add(index);
        } finally {
            writeLock.unlock();
        }
        return 1;
    }

    private int procUploadFile(String realFileName, File uploadDir, String fileName, int total) throws IOException {
        readLock.lock();
        try {
            Set<Integer> indexSet = indexKeyMap.get(realFileName);
            // The merge starts only when the number of distinct indexes equals total, e.g. total 3
            // once indexes 1, 3 and 2 have arrived in any order. Until then, 0 tells the client to
            // send more. A total of -1 never matches.
            if (indexSet == null || indexSet.size() != total) {
                return 0;
            }
        } finally {
            readLock.unlock();
        }
        File shardDir = new File(getImportPath() + File.separator + SHARD);
        if (!shardDir.exists()) {
            boolean success = shardDir.mkdirs();
            if (!success) {
                return 5;
            }
        }
        File realFile = FileUtils.getFile(shardDir, realFileName);
        if (realFile == null) {
            return 5;
        }
        realFile.deleteOnExit();

        // A false return means the file already exists; the merge continues anyway and overwrites
        // it, because newOutputStream truncates.
        boolean flag1 = realFile.createNewFile();
        if (!flag1) {
            LOGGER.error("create file {} failed", realFileName);
        }
        // setOwnerPermissionToFile must succeed before any content is written; a failure gives 5.
        if (!com.misara.cbb.common.util.FileUtil.setOwnerPermissionToFile(realFile)) {
            return 5;
        }
        return this.readAndWriteRealFile(realFile, uploadDir, fileName, realFileName, total);
    }

    /**
     * Concatenates slice files 1 to total from UploadDir into realFile in index order and returns
     * 1; a missing slice returns 5. The finally block removes the name's index entry in every
     * outcome, so a later upload under the same name starts counting afresh.
     */
    private int readAndWriteRealFile(File realFile, File uploadDir, String fileName, String realFileName, int total) throws IOException {
        int result;
        try (OutputStream realOutStream = Files.newOutputStream(realFile.toPath())) {
            File[] files = uploadDir.listFiles();
            if (files != null && files.length != 0) {
                for (int partIndex = 1; partIndex <= total; partIndex++) {
                    File readFile = FileUtils.getFile(uploadDir, fileName + partIndex);
                    if (!readFile.exists()) {
                        return 5;
                    }
                    InputStream fis = null;
                    try {
                        fis = Files.newInputStream(readFile.toPath());
                        // Passing false keeps realOutStream open for the next slice. An I/O error
                        // on one slice is logged and the loop moves on to the next.
                        Streams.copy(fis, realOutStream, false);
                        realOutStream.flush();
                    } catch (IOException ioException) {
                        LOGGER.error("IOException:");
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException ie) {
                                LOGGER.error("fileinputstream close failed");
                            }
                        }
                    }
                }
            }
            result = 1;
        } finally {
            // 合并结束后清除该文件的分片索引记录
            writeLock.lock();
            try {
                indexKeyMap.remove(realFileName);
            } finally {
                writeLock.unlock();
            }
        }
        return result;
    }

    private void deleteErrorFile(String strFileName) {
        File file = new File(strFileName);
        if (file.exists()) {
            boolean flag = file.delete();
            if (!flag) {
                LOGGER.error("delete file {} failed", strFileName);
            }
        }
    }

    /**
     * Reads the file's leading bytes through a BufferedInputStream because FileMagic.valueOf needs
     * mark support to peek and rewind; any read error counts as not a workbook.
     */
    private boolean checkSheet(String filename) {
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        try {
            inputStream = FileUtils.openInputStream(new File(filename));
            bis = new BufferedInputStream(inputStream);
            FileMagic fileMagic = FileMagic.valueOf(bis);
            if (fileMagic.equals(FileMagic.OOXML) || fileMagic.equals(FileMagic.OLE2)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LOGGER.error("Upload file maybe wrong,please check");
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOGGER.error("inputStream close failed");
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LOGGER.error("BufferedInputStream close failed");
                }
            }
        }
    }

    private String dealWithFileName(String fileName) {
        String newFileName = fileName;
        if (!StringUtils.isEmpty(newFileName)) {
            newFileName = StringEscapeUtils.unescapeJson(newFileName);
            for (String temp : REGEX) {
                newFileName = newFileName.replaceAll(temp, "");
            }
        }
        return newFileName;
    }

    /**
     * Builds an operation-log record. Its detail is the localized entry for the object and
     * outcome, a line break, then the given detail. Labels come from resource keys in the system
     * locale, and the client address and user name are attached. Exceptions from writing reach the
     * caller; the finally block only logs.
     */
    private void logOperationLog(String object, boolean bOkOrNot, String detail, String loginAddress, String userName) {
        String fileUploadStr = "com.huawei.misara.traffic_branch.log.fileUpload";
        String operLogstr = "com.huawei.misara.traffic_branch.operlog.fileUploadName";
        String fileUploadSource = "com.huawei.misara.traffic_branch.log.fileUpload.source";
        String detailRes = OperationLog.getOperLogDetailInfo(operLogstr, object, bOkOrNot) + System.lineSeparator() + detail;
        Locale loc = SysEnvironment.getLocale();
        LogResult logResult = bOkOrNot ? LogResult.SUCCESSFUL : LogResult.FAILURE;

        try {
            OperLogInfo log = new OperLogInfo();
            log.setDateTime(System.currentTimeMillis());
            log.setLevel(LogLevel.MINOR.getValue());
            log.setResult(logResult.getValue());
            log.setTargetObj(ResourceUtil.getMessage(fileUploadSource, loc));
            log.setSource(ResourceUtil.getMessage(fileUploadStr, loc));
            log.setOperation(ResourceUtil.getMessage("com.huawei.misara.traffic_branch.log.fileUpload.upload", loc));
            log.setDetail(detailRes);
            log.setTerminal(loginAddress);
            log.setUserId(userName);
            OperationLogUtils.writeLog(log);
        } finally {
            LOGGER.info("addOperationLogOnlyApp end!");
        }
    }

    /**
     * Serialization hooks that only delegate to the default mechanism, writing and restoring the
     * non-transient fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
