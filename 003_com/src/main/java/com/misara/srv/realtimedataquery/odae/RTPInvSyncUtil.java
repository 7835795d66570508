/*
 * Uploads resource rows to a file dataset. It filters the given map down to complete RTPHDFSData
 * values, writes them to a CSV under the app root, and sends that file through a connection from
 * DatasetConnHelper. The result is the state returned by sendEvent, where 0 is logged as success,
 * or -1 when a dataset, IO or server exception is caught. The event's stream and the connection
 * are closed in finally whenever they were created.
 */
package com.misara.srv.realtimedataquery.odae;

import com.alibaba.fastjson.util.IOUtils;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.srv.realtimedataquery.inventory.QueryInventoryData;
import com.misara.srv.realtimedataquery.model.inv.RTPHDFSData;
import com.misara.srv.realtimedataquery.model.inv.ResourceDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RTPInvSyncUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(QueryInventoryData.class);
    private RTPInvSyncUtil()
    {

    }
    private static final String RTP_DATASET_NAME = "csv_inventory_res_SEC";
    // csv文件要保存的路径
    private static final String APP_PATH = DefaultEnvUtil.getAppRoot() + "/etc/resource/invexport/";

    public static int syncRTPData(Map<ResourceDetails, RTPHDFSData> resourceDetails) {
        //获取RTP数据集
        Iterator<Map.Entry<ResourceDetails, RTPHDFSData>> hdfsItr = resourceDetails.entrySet().iterator();
        // Only map values are used: the ResourceDetails keys serve just for iteration, and values
        // are taken in the map's iteration order.
        List<RTPHDFSData> rtpHDFSDatas = new ArrayList<RTPHDFSData>();
        while (hdfsItr.hasNext()) {
            Map.Entry<ResourceDetails, RTPHDFSData> hdfsEntry = hdfsItr.next();
            // An entry is skipped when its value or any of its three fields is null, because each
            // field becomes one CSV column. Skipped entries are not logged.
            if (null == hdfsEntry.getValue()
                    || null == hdfsEntry.getValue().getResInsId()
                    || null == hdfsEntry.getValue().getResTypeId()
                    || null == hdfsEntry.getValue().getProperties()) {
                continue;
            }
            rtpHDFSDatas.add(hdfsEntry.getValue());
            LOGGER.warn("resInsId is {}, resTypeId is {}, properties is {}",
                    hdfsEntry.getValue().getResInsId(),
                    hdfsEntry.getValue().getResTypeId(),
                    hdfsEntry.getValue().getProperties());
        }

        // Even when no entry passes the filter, the steps below still run and write and send an
        // empty list.
        IFileDatasetConn fileDataSetConn = null;
        FileEvent fileEvent = null;
        // A fixed path shared by every call, inside the folder that CSVUtil.deleteDataSetFile
        // removes.
        String filePath = APP_PATH +  RTPInvSyncUtil.RTP_DATASET_NAME + ".csv";
        try {
            // Passed to createFileConn with no entries.
            Map<String, Object> parms = new HashMap<String, Object>();
            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            //实时资源资源ID表
            LOGGER.warn("(1/4) upload rtp resource,createFileConn");
            // The connection is opened before the file is written. If exportCSV fails, nothing is
            // sent and -1 is returned.
            fileDataSetConn = helper.createFileConn(RTP_DATASET_NAME, parms);
            //RTP资源ID
            LOGGER.warn("(2/4) upload rtp resource,createDataCSVFile");
            CSVUtil.exportCSV(filePath, rtpHDFSDatas);
            LOGGER.warn("(3/4) start to sent File to HDFS");
            String policyName = "number";
            // The event points at the CSV just written and uses the fixed policy name "number".
            fileEvent = new FileEvent(filePath, policyName);
            //发送csv文件数据至HDFS
            int state = fileDataSetConn.sendEvent(fileEvent, false, false);

            // Only state 0 counts as success. Any other value is logged as a failure but still
            // returned to the caller unchanged.
            if (state == 0) {
                //同步成功
                LOGGER.warn("(3/4) upload rtp resource file success.");
            } else {
                //同步失败
                LOGGER.error("(3/4) upload rtp resource file failed.");
            }

            // The finally block runs before this value reaches the caller, so the stream and
            // connection are closed first.
            return state;
        } catch (DatasetNotFoundException | IOException | ServerException e) {
            LOGGER.error("upload rtp resource file is failed.");
        }
        finally {
            LOGGER.warn("(4/4) upload rtp resource file finish.");
            if (null != fileEvent) {
                // Runs only if the event was built, which happens only after the CSV was written.
                IOUtils.close(fileEvent.getIs());
            }

            if (null != fileDataSetConn) {
                // Stays null when createFileConn threw, and then there is nothing to close.
                fileDataSetConn.close();
            }
        }
        // Reached only after one of the caught exceptions. Other runtime exceptions propagate to
        // the caller after finally runs.
        return -1;
    }
}
