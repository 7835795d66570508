/*
 * Writes resource rows to a CSV file and removes the export folder afterwards. exportCSV turns
 * each RTPHDFSData into one three-column line at the path the caller gives and rethrows IO
 * failures. deleteDataSetFile removes the fixed export folder under the app root and does not
 * throw.
 */
package com.misara.srv.realtimedataquery.odae;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.data.file.CsvFileWriteHandle;
import com.misara.srv.realtimedataquery.model.inv.RTPHDFSData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public final class CSVUtil {
    // 实时资源资源表CSV文件路径
    private static final String CSVFILE_PATH  = DefaultEnvUtil.getAppRoot() + "/etc/resource/invexport";
    private CSVUtil() {

    }
    private static final Logger LOGGER = OssLogFactory.getLogger(CSVUtil.class);

    /**
     * 导出实时资源ID表CSV
     * @param rtpHDFSDatas 列值
     */
    public static void exportCSV(String filePath, List<RTPHDFSData> rtpHDFSDatas) throws IOException {
        try {
            CsvFileWriteHandle rtpWriter = new CsvFileWriteHandle(filePath, false);
            // Each record becomes one line with the columns resTypeId, resInsId, properties. An
            // empty list writes no lines.
            for (RTPHDFSData rtpHDFSData : rtpHDFSDatas) {
                List<String> rtpInvData = new ArrayList<>();
                rtpInvData.add(rtpHDFSData.getResTypeId());
                rtpInvData.add(rtpHDFSData.getResInsId());
                rtpInvData.add(rtpHDFSData.getProperties());

                rtpWriter.putLine(rtpInvData);
            }
            rtpWriter.close();
        } catch (IOException e) {
            // The error is logged and rethrown, so the caller can tell that the file was not
            // written.
            LOGGER.error("exportCSV failed for IOException");
            throw e;
        }
    }

    /**
     * 同步完成后，删除文件夹
     */
    public static void deleteDataSetFile() {
        LOGGER.warn("deleteDataSetFile start");
        try {
            // The path is resolved before the existence check. If this or the deletion throws
            // IOException, the catch only logs at info level and the final warn line still runs.
            File folder = new File(CSVFILE_PATH).getCanonicalFile();
            LOGGER.info("Deleting the folder after sync.");
            if (!folder.exists()) {
                // A missing folder returns early, which also skips the closing warn line.
                return;
            }
            FileUtils.deleteDirectory(folder);
        } catch (IOException e) {
            LOGGER.info("IOException misaraCollectorSync");
        }
        LOGGER.warn("deleteDataSetFile success");
    }
}
