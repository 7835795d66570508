/*
 * Static file checks and response helpers. They cover a fixed base directory and extension filters
 * for download (xls, xlsx, csv, zip, any case) and upload (lowercase xlsx only). A canonical-path
 * test pins a name to a directory, and a writer sends an int result code with security headers.
 */
package com.misara.app.sysconfig.inventory.ui.servlet;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件校验工具类
 *
 */
public final class FileUtil {

    /**
     * Resolved once at class load: the app temp dir with "MisaraBasicService" swapped for
     * "MisaraBasicWebsite", ending in "/" so names can be appended.
     */
    private static final String  BASE_PATH= DefaultEnvUtil.getAppTmpDir().replace("MisaraBasicService", "MisaraBasicWebsite")+"/";

    private FileUtil() {}

    /**
     * 校验文件扩展名是否为xls、xlsx、csv或zip
     * @param fileName fileName
     * @return 是否合法
     */
    public static boolean checkFileName(String fileName) {
        if (null == fileName || fileName.isEmpty()) {
            return false;
        }
        String realFileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
        // (?i) sits after the dot, so only the extension ignores case and at least one char must
        // precede the dot: "a.XLSX" passes, ".xls" and "a.txt" fail.
        if (realFileName.matches("^.+\\.(?i)(xls)$") || realFileName.matches("^.+\\.(?i)(xlsx)$")
                || realFileName.matches("^.+\\.(?i)(csv)$") || realFileName.matches("^.+\\.(?i)(zip)$")) {
            return true;
        }
        return false;
    }

    /**
     * 设置安全响应头并写入结果
     * @param response response
     * @param result result
     * @throws IOException
     */
    public static void setResultResponse(HttpServletResponse response, int result) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubdomains");
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("X-XSS-Protection", "1; mode=block");
        response.setHeader("X-Download-Options", "noopen");
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("X-Content-Type-Options", "nosniff");
        // Writes the code as text, e.g. UIConstants.UPLOAD_FILE_SUCC gives "1", then closes the
        // writer so nothing more is appended.
        response.getWriter().print(result);
        response.getWriter().close();
    }

    /**
     * 文件路径校验
     * @param dir path
     * @param fileName filename
     * @return ok
     */
    public static boolean checkPrivilege(String dir, String fileName) {
        if (StringUtils.isEmpty(dir)) {
            return false;
        }
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }

        // dir must end with a separator because the two are joined directly; getExportPath
        // supplies one.
        String filepath = dir + fileName;
        try {
            File file = new File(filepath).getCanonicalFile();
            // Only an already-canonical path passes: "../x.xlsx", "./x.xlsx" or doubled separators
            // change the canonical form and are rejected, as is any failure to resolve.
            if (!file.getCanonicalPath().equals(filepath)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 校验上传文件扩展名是否为xlsx
     * @param newFileName 文件名
     * @return 是否合法
     */
    public static boolean checkUploadFileName(String newFileName) {
        if (null == newFileName) {
            return false;
        }

        String fileName = Normalizer.normalize(newFileName, Normalizer.Form.NFKC);
        // Case-sensitive, unlike checkFileName: "a.xlsx" passes, "a.XLSX" fails.
        return fileName.matches("^.+\\.(xlsx)$");
    }

    public static String getBasePath() {
        return BASE_PATH;
    }
}
