/*
 * Builds file-name prefixes and the fixed directory layout for exported CSV files, and moves,
 * lists and deletes those files. Every path sits under the application share directory in a
 * northbound folder, with export, success and failed as siblings there. Prefixes combine the
 * configured file prefix, the timeslice in minutes and a formatted start time. The file helpers
 * log per-file failures rather than stopping, and the listing helper returns null instead of an
 * empty list when there is nothing to read.
 */
package com.misara.srv.northbound.io;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.northbound.handle.post.GetExportCsvHandle;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ModelFileMgr {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(GetExportCsvHandle.class);

    /**
     * 北向根目录
     */
    private static final String NORTH_ROOT = "northbound";
    /**
     * 北向导出存放
     */
    private static final String NORTH_EXPORT = "export";
    /**
     * 北向导出文件成功存放路径
     */
    private static final String NORTH_SUCCESS = "success";
    /**
     * 北向导出文件失败存放路径
     */
    private static final String NORTH_FAILED = "failed";

    /**
     * 北向导出文件扩展名
     */
    private static final String SUFFIX = ".csv";
    /**
     * 一周的时间
     */
    private static final Integer WEEK_TIME_SECONDS = 604800;

    private ModelFileMgr() {

    }

    /**
     * Result is filePrefix_minutes, where minutes is the timeslice in seconds divided by 60 using
     * integer division, so 900 gives "_15" and 90 gives "_1".
     */
    public static String getWriteFilePrefixBase(ExportCsvParamBean param) {
        StringBuffer sb = new StringBuffer();
        sb.append(param.getExportConfig().getFilePrefix());
        Integer timeMinite = param.getExportConfig().getTimeslice() / 60;
        sb.append("_").append(timeMinite);
        return sb.toString();
    }

    /**
     * Appends the start time as yyyyMMddHHmmss to the base prefix, giving e.g.
     * prefix_15_20240101000000 for a 900-second slice.
     */
    public static String getWriteFilePrefix(ExportCsvParamBean param) {
        String filePrefixBase = getWriteFilePrefixBase(param);

        StringBuffer sb = new StringBuffer(filePrefixBase);
        Integer timeslice = param.getExportConfig().getTimeslice();
        // For a weekly slice the stamp is moved back one week: startTime minus 604800 × 1000 ms;
        // the long literal keeps the multiplication out of int overflow.
        if (timeslice.equals(WEEK_TIME_SECONDS)) {
            sb.append("_").append(TimeUtils.stampToDate(param.getStartTime() - timeslice * 1000L, "yyyyMMddHHmmss"));
            return sb.toString();
        }

        sb.append("_").append(TimeUtils.stampToDate(param.getStartTime(), "yyyyMMddHHmmss"));
        return sb.toString();
    }

    /**
     * 获取根路径
     *
     * @return 根路径
     */
    public static String getNorthRootPath() {
        StringBuffer sb = new StringBuffer();
        // Root is <app share dir>/northbound; the export, success and failed paths below are all
        // built on it.
        sb.append(DefaultEnvUtil.getAppShareDir()).append(File.separator).append(NORTH_ROOT);
        return sb.toString();
    }

    /**
     * 获取导出路径
     *
     * @return 导出路径
     */
    public static String getNorthExportPath() {
        StringBuffer sb = new StringBuffer(getNorthRootPath());
        sb.append(File.separator).append(NORTH_EXPORT);
        return sb.toString();
    }

    /**
     * 获取成功路径
     *
     * @return 成功路径
     */
    public static String getSuccessPath() {
        // Success and failed folders sit directly under the root, next to export rather than
        // inside it.
        StringBuffer sb = new StringBuffer(getNorthRootPath());
        sb.append(File.separator).append(NORTH_SUCCESS);
        return sb.toString();
    }

    /**
     * 获取失败路径
     *
     * @return 失败路径
     */
    public static String getFailedPath() {
        StringBuffer sb = new StringBuffer(getNorthRootPath());
        sb.append(File.separator).append(NORTH_FAILED);
        return sb.toString();
    }

    /**
     * 把文件从src path移动到dst path
     *
     * @param fileNames 文件名list
     * @param srcPath   原始路径
     * @param dstPath   目标路径
     */
    public static void moveFileFrom2DstPath(List<String> fileNames, String srcPath, String dstPath) throws ServiceException {
        //判断文件列表是否为空
        if (CollectionUtils.isEmpty(fileNames)) {
            // An empty list returns before the path checks, so empty paths are only rejected when
            // there are files to move.
            LOGGER.warn("files is empty, no need to do move operation. srcPath is {},dstPath is {}", srcPath, dstPath);
            return;
        }
        if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(dstPath)) {
            LOGGER.error("srcPath or dstPath is Empty.");
            throw new ServiceException("srcPath or dstPath is Empty.");
        }
        // The destination is created first; if that fails a ServiceException is thrown and nothing
        // moves.
        checkMkdir(dstPath);
        for (String fileName : fileNames) {
            String filePathName = srcPath + File.separator + fileName;
            File file = new File(filePathName);
            // Missing entries and directories are logged and skipped; the rest of the list is
            // still processed.
            if (!file.exists() || file.isDirectory()) {
                LOGGER.error("[ERR] file not exist or file is directory. file name is {}", filePathName);
                continue;
            }
            //移动
            if (!file.renameTo(new File(dstPath + File.separator + fileName))) {
                // A failed rename (for example across file systems) is only logged; the method
                // does not throw and continues with the next file.
                LOGGER.error("file renameTo fail. orignal filePathName: {}, dst filePathName: {}{}{}", filePathName, dstPath, File.separator, fileName);
            }
        }
    }

    /**
     * 返回目录下所有符合标准的文件list
     *
     * @param fileNamePrefix 文件名前缀
     * @param filePath       文件路径
     * @return 文件名list
     */
    public static List<String> getFileListFromPath(String fileNamePrefix, String filePath) {
        File srcDir = new File(filePath);
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            // Returns null, not an empty list, when the directory is missing or empty; callers
            // must check for null.
            return null;
        }
        File[] files = srcDir.listFiles();
        if (null == files || files.length == 0) {
            return null;
        }
        List<String> fileNames = new ArrayList<>();
        for (File file : files) {
            String fileName = file.getName();
            // Matching is case-sensitive on both the prefix and the .csv suffix; a directory whose
            // name fits is also included.
            if (fileName.startsWith(fileNamePrefix) && fileName.endsWith(SUFFIX)) {
                fileNames.add(fileName);
            }
        }
        return fileNames;
    }

    /**
     * 删除目录下所有csv文件
     *
     * @param filePath 文件路径
     */
    public static void delCsvFile(String filePath) {
        File srcDir = new File(filePath);
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            return;
        }
        File[] files = srcDir.listFiles();
        if (null == files || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Only regular .csv files directly in the folder are removed; subfolders are not
            // entered, and a failed delete is logged and skipped.
            if (file.exists() && file.isFile() && file.getName().endsWith(SUFFIX)) {
                if (!file.delete()) {
                    LOGGER.error("file: {} delete fail.", file.getName());
                }
            }
        }
    }

    /**
     * 检测目录是否存在，不存在就创建
     *
     * @param filePath 文件路径
     * @throws ServiceException ServiceException
     */
    public static void checkMkdir(String filePath) throws ServiceException {
        File dstDir = new File(filePath);
        // An existing path passes even if it is a regular file; only a failed creation raises the
        // exception.
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            LOGGER.info("filePath not exist,filePath is {}", filePath);
            throw new ServiceException("filePath not exist");
        }
    }
}
