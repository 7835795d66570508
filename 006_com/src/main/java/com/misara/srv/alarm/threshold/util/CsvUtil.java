/*
 * Writes range-threshold rules to a CSV file and deletes the export folder under the application
 * root. exportCsv serializes each rule to JSON and writes it as one single-column line. The two
 * methods share no state beyond the logger and can be called in any order. An IOException in
 * either is logged, not thrown.
 */
package com.misara.srv.alarm.threshold.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.data.file.CsvFileWriteHandle;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.task.model.RangeThreshold;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public final class CsvUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(CsvUtil.class);

    /**
     * Resolved once when the class loads, from the application root.
     */
    private static final String CSVFILE_PATH = DefaultEnvUtil.getAppRoot() + "/etc/resource/export/";

    /**
     * exportCsv
     *
     * @param filePath filePath
     * @param thresholdRuleList thresholdRuleList
     */
    public static void exportCsv(String filePath, List<RangeThreshold> thresholdRuleList) {
        try {
            CsvFileWriteHandle writeHandler = new CsvFileWriteHandle(filePath, false);

            for (RangeThreshold rangeThreshold : thresholdRuleList) {
                // 生成csv文件
                List<String> thresholdRuleData = new ArrayList<String>();
                // Each line is a one-element list, so the whole JSON text of a rule fills one CSV
                // field.
                thresholdRuleData.add(JsonUtil.toJson(rangeThreshold));
                writeHandler.putLine(thresholdRuleData);
            }
            writeHandler.close();
        } catch (IOException e) {
            LOGGER.error("export csvFile fail ");
        }

    }
    /**
     * deleteDataSetFile
     *
     */

    public static void deleteDataSetFile() {
        LOGGER.warn("deleteDataSetFile start");
        File folder;
        try {
            // The path is made canonical before the existence check; a missing folder returns
            // early, before the success log.
            folder = new File(CSVFILE_PATH).getCanonicalFile();
            LOGGER.info("Deleting the folder after send.");
            if (!folder.exists()) {
                return;
            }
            FileUtils.deleteDirectory(folder);
        } catch (IOException e) {
            LOGGER.info("unexpected IOException, please check!");
        }
        LOGGER.warn("deleteDataSetFile success");

    }
}
