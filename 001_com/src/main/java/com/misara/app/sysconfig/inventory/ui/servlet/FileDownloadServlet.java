/*
 * Serves a one-shot download of a file from the export directory under FileUtil's base path. The
 * fileName parameter is NFKC-normalized, JSON-unescaped and stripped of whitespace. It is then
 * checked by verifyFileName, FileUtil.checkFileName and FileUtil.checkPrivilege, and the file is
 * streamed back as an attachment. GET goes through the same doPost path. Each rejection or I/O
 * failure records a failed operation log and, unless output has already started, writes a JSON
 * error with status 500; a completed copy records a success. Once an existing file has been
 * reached, it is deleted after the attempt.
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
import com.misara.cbb.common.util.HttpContextUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.util.StringUtils;

public class FileDownloadServlet extends HttpServlet {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(FileDownloadServlet.class);
    /**
     * Each entry is used as a regex by replaceAll in dealWithFileName; all four are plain
     * characters, so CR, LF, tab and space are removed wherever they occur.
     */
    private static final String[] REGEX = {"\r", "\n", "\t", " "};

    private static final long serialVersionUID = -2450042059879721420L;

    private static final String DOWNLOAD_KEY = "download";

    /**
     * Accepts at most one dot, no empty segment and no listed punctuation, up to 255 chars.
     * "report.xlsx" passes; "a.b.csv" gives three segments and fails; ".xls" has an empty first
     * segment and fails. "a." passes here because split drops trailing empty strings, and
     * FileUtil.checkFileName rejects it later.
     */
    private boolean verifyFileName(String fileName) {
        if (fileName == null || fileName.isEmpty() || fileName.length() > 255) {
            return false;
        }
        String[] items = fileName.split("\\.");
        if (items.length > 2) {
            return false;
        }
        for (String name : items) {
            if (name.isEmpty()) {
                return false;
            }
            // The class includes '.', '/' and backslash, so no segment can carry a path separator;
            // NFKC folds full-width forms to ASCII before matching.
            Pattern pattern = Pattern.compile(
                "[\"`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]");
            name = Normalizer.normalize(name, Normalizer.Form.NFKC);
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                LOGGER.error("error filename : {}", fileName);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
         doPost(req, resp);
    }

    private Path getPath(String path) {
        return Paths.get(path);
    }

    private String getExportPath() {
        return new StringBuilder(FileUtil.getBasePath()).append("export/").toString();
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // Clears any buffered content and headers so the security and no-cache headers below start
        // from an empty response.
        response.reset();
        response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubdomains");
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("X-XSS-Protection", "1; mode=block");
        response.setHeader("X-Download-Options", "noopen");
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("X-Content-Type-Options", "nosniff");

        File file = null;
        ServletOutputStream stream = null;
        InputStream fis = null;

        String name = "";
        String originalName = "";
        String errorDetail = "";
        try {
            request.setCharacterEncoding("UTF-8");

            // 非法文件不能获取文件
            name = (request.getParameter("fileName") == null) ? "" : request.getParameter("fileName");
            // The raw parameter is kept only for the first failure log; later logs record the
            // cleaned name.
            originalName = name;
            // Normalizing before cleaning and verifying means every check sees the same folded
            // form that later builds the path.
            name = Normalizer.normalize(name, Normalizer.Form.NFKC);
            name = dealWithFileName(name);
            if (!verifyFileName(name)) {
                LOGGER.error("[Commonerror]:the name of download file is illegal.filename:{}", name);
                String errorMsg = "the name of download file is illegal.";
                writeErrorMsg2Response(response, errorMsg);
                logOperationLog(DOWNLOAD_KEY, originalName, false, errorDetail, request);
                return ;
            }
            // A missing export directory is created, including parents, before any lookup.
            Path newFile = getPath(getExportPath());
            if (Files.notExists(newFile)) {
                Files.createDirectories(newFile);
            }

            // Second gate: only xls, xlsx, csv or zip names pass, and the joined path must already
            // be canonical, so nothing resolving elsewhere gets through.
            if (!FileUtil.checkFileName(name) || !FileUtil.checkPrivilege(getExportPath(), name)) {
                LOGGER.error("[Commonerror]:the name of download file is illegal.filename:{}", name);
                String errorMsg = "the name of download file is illegal.";
                writeErrorMsg2Response(response, errorMsg);
                logOperationLog(DOWNLOAD_KEY, name, false, errorDetail, request);
                return ;
            }

            // This is the same string checkPrivilege validated, so the opened file is the one that
            // was checked.
            String filenamedownload = getExportPath() + name;
            file = new File(filenamedownload);

            // A missing file is reported here rather than through FileNotFoundException; finally
            // then finds nothing to delete.
            if (!file.exists()) {
                LOGGER.error("[Commonerror]:the name of download file is not exist,filename:{}", name);
                String errorMsg = "the name of download file is not exist.";
                writeErrorMsg2Response(response, errorMsg);
                logOperationLog(DOWNLOAD_KEY, name, false, errorDetail, request);
                return ;
            }

            // Headers are set before getOutputStream and the first write, which can commit the
            // response.
            writeHeadResponse(response, name);

            fis = FileUtils.openInputStream(file);
            stream = response.getOutputStream();
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] b = new byte[1024];
            int i = fis.read(b);
            while (i > 0) {
                stream.write(b, 0, i);
                i = fis.read(b);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so it must be caught first; it comes from
            // openInputStream before the output stream is fetched, so the error body can be
            // written.
            LOGGER.error(
                "[Commonerror]: Exception happens while FileInputStream reading   or OutputStream writting  ,filename:{}",
                name);
            String errorMsg = "Exception happens while FileInputStream reading or OutputStream writting.";
            writeErrorMsg2Response(response, errorMsg);
            logOperationLog(DOWNLOAD_KEY, name, false, errorDetail, request);
            return;
        } catch (IOException e) {
            LOGGER.error(
                "[ServiceException]: Exception happens while FileInputStream reading or OutputStream writting ,filename:{}, exp is {}",
                name, e.getMessage());
            String errorMsg = "Exception happens while FileInputStream reading or OutputStream writting.";
            // After getOutputStream has been called, the servlet API forbids getWriter on the same
            // response, so the JSON error is written only if streaming never started.
            if (null == stream) {
                writeErrorMsg2Response(response, errorMsg);
            }
            logOperationLog(DOWNLOAD_KEY, name, false, errorDetail, request);
            return;
        } finally {
            // Runs on every exit path, including the early returns inside try and catch.
            IOUtil.closeIgnoringException(fis);
            try {
                if (null != stream) {
                    stream.flush();
                    IOUtil.closeIgnoringException(stream);
                }
            } catch (IOException e) {
                LOGGER.error("[ServiceException]: exp message is {}", e.getMessage());
            }
            // Deletes the served file after each attempt that reached an existing file, whether or
            // not the copy finished, so an export can be fetched once.
            if (null != file && file.exists()) {
                boolean flag = file.delete();
                if (!flag) {
                    LOGGER.error("delete file failed");
                }
            }
        }
        // Reached only when no return ran in try or catch, that is, after a complete copy.
        logOperationLog(DOWNLOAD_KEY, name, true, errorDetail, request);
    }

    private void writeHeadResponse(HttpServletResponse response, String name)
        throws UnsupportedEncodingException {
        response.setContentType("application/x-download");
        // 设置HTTP响应头
        String filenamedisplay = name == null ? "" : name;
        // 为了解决中文名称乱码问题
        filenamedisplay = new String(filenamedisplay.getBytes("UTF-8"), "ISO8859-1");
        // The UTF-8 bytes are re-read as ISO-8859-1, one char per byte; a Chinese character of 3
        // UTF-8 bytes becomes 3 Latin-1 chars that the client decodes back as UTF-8.
        response.addHeader("Content-Disposition", "attachment;filename=" + filenamedisplay);
    }

    private void writeErrorMsg2Response(HttpServletResponse httpResponse, String msg) {
        // Status is set before getWriter so the JSON body, with msg as exceptionId, is sent as a
        // 500.
        httpResponse.setStatus(500);
        PrintWriter out = null;
        try {
            out = httpResponse.getWriter();
            String data = "{\"exceptionId\":\"" + msg
                + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\",\"descArgs\":null,\"reasonArgs\":null,\"detailArgs\":null,\"adviceArgs\":null}";
            out.append(data);
        } catch (IOException e) {
            LOGGER.error("write Response error. IOException.");
        } finally {
            IOUtil.closeIgnoringException(out);
        }
    }

    /**
     * Unescapes JSON sequences first so escaped control characters become real ones, then strips
     * them with REGEX; "my file.xlsx" becomes "myfile.xlsx". Null or empty input is returned
     * unchanged.
     */
    private String dealWithFileName(String fileName) {
        String newFileName = fileName;
        // 当fileName不为空时表示存在需要删除的字符
        if (!StringUtils.isEmpty(newFileName)) {
            // 还原JSON转义字符
            newFileName = StringEscapeUtils.unescapeJson(newFileName);
            // 删除需要过滤的特殊字符
            for (String temp : REGEX) {
                newFileName = newFileName.replaceAll(temp, "");
            }
        }

        return newFileName;
    }

    /**
     * The detail is the standard detail text for the object and result, a line separator, then
     * detail. The operation label key is the source key plus "." and operation, e.g. ".download".
     * Terminal and user id come from the request.
     */
    private void logOperationLog(String operation, String object, boolean bOkOrNot, String detail,
        HttpServletRequest request) {
        String fileUploadStr = "com.huawei.utraffic.traffic_branch.log.fileDownload";
        String operLogstr = "com.huawei.utraffic.traffic_branch.operlog.fileDownloadName";
        String fileUploadSource = "com.huawei.utraffic.traffic_branch.log.fileDownload.source";
        String detailRes = OperationLog.getOperLogDetailInfo(operLogstr, object, bOkOrNot);
        detailRes = detailRes + System.lineSeparator();
        detailRes = detailRes + detail;

        Locale loc = SysEnvironment.getLocale();
        LogResult logResult = bOkOrNot ? LogResult.SUCCESSFUL : LogResult.FAILURE;
        try {
            OperLogInfo log = new OperLogInfo();
            log.setDateTime(System.currentTimeMillis());
            log.setLevel(LogLevel.MINOR.getValue());
            log.setResult(logResult.getValue());
            log.setTargetObj(ResourceUtil.getMessage(fileUploadSource, loc));
            log.setSource(ResourceUtil.getMessage(fileUploadStr, loc));
            log.setOperation(ResourceUtil.getMessage(fileUploadStr + "." + operation, loc));
            log.setDetail(detailRes);
            log.setTerminal(HttpContextUtil.getLoginAddress(request));
            log.setUserId(HttpContextUtil.getUserName(request));
            OperationLogUtils.writeLog(log);
        } finally {
            LOGGER.info("addOperationLogOnlyApp end!");
        }
    }


}
