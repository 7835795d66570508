/*
 * Publishes a downloaded performance file to the northbound output folder. It copies the file into
 * a per-day folder under the HFS root, then registers the copy with HFS by its path relative to
 * that root. The day folder is the UTC day when the new file name contains Z and the local day
 * otherwise. Errors are logged and never thrown.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.nce.hfs.api.HFSFile;
import com.huawei.nce.hfs.api.HFSUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件上传
 *
 */
public final class PerfFileTrans2NbUtils {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PerfFileTrans2NbUtils.class);

    private PerfFileTrans2NbUtils() {
    }

    /**
     * 对每个读取到的文件进行处理
     * 将读取到的文件通过HFS写入到北向目录下
     *
     * @param filePath    文件路径
     * @param newFileName 文件名称
     * @param timeId      上报时间
     */
    public static void trans2Nb(String filePath, String newFileName, long timeId) {
        String dateUtcStr = TimeFormatUtil.toDayUtcStr(timeId);
        LOGGER.warn("[trans2Nb]start  trans2Nb filePath is {} ,newFileName is {},timeId is {}", filePath, newFileName, timeId);
        // Follows the file name's own time form: a name with Z carries a UTC timestamp, so its day
        // folder is the UTC day.
        if (!newFileName.contains("Z")) {
            dateUtcStr = TimeFormatUtil.toDayLocalStr(timeId);
            LOGGER.warn("[trans2Nb]start  trans2Nb localDay is {}", dateUtcStr);
        }
        File localHfsFile;
        try {
            // Gives HFS root + hfs_public/nbi/text/pfm_output/ + yyyyMMdd, which works because
            // both constants end in a separator.
            File parentDir =
                new File(CommonContants.HFS_DIR_PREFIX + CommonContants.NBI_PERF_RELATIVE_DIR + dateUtcStr);
            if (!parentDir.exists()) {
                LOGGER.warn("[TextPerfNorthBoundProxy]parentDir.mkdirs() {}", parentDir.mkdirs());
            }

            localHfsFile = new File(parentDir.getCanonicalPath() + File.separator + newFileName);
            // Copies without replacing, so an existing target raises an IOException and the method
            // returns before the HFS step.
            Files.copy(Paths.get(filePath), Paths.get(localHfsFile.getCanonicalPath()));
        } catch (IOException e) {
            LOGGER.error("[TextPerfNorthBoundProxy]write loacl tmpfile error.");
            return;
        }
        try {
            HFSFile hfsFile =
                new HFSFile(localHfsFile.getCanonicalPath().replace(CommonContants.HFS_DIR_PREFIX, ""));
            File parentDirTemp = hfsFile.getParentFile();
            if (parentDirTemp instanceof HFSFile) {
                HFSFile parentDir = (HFSFile) parentDirTemp;
                if (parentDir.isDirectory() && parentDir.exists() && (!parentDir.mkdirs())) {
                    LOGGER.warn("[TextPerfNorthBoundProxy]make hfs dir failed");
                }
            } else {
                LOGGER.warn("[TextPerfNorthBoundProxy]make hfs dir failed, parentDir is null or has no '/'.");
            }
            // Runs even if the parent check above only logged, and its return code is only logged.
            int ret = HFSUtil.afterWrite(hfsFile);
            LOGGER.info("[TextPerfNorthBoundProxy]write hfs result:{}", ret);
        } catch (IOException e) {
            LOGGER.warn("[TextPerfNorthBoundProxy]write hfs error.");
        }
    }

}
