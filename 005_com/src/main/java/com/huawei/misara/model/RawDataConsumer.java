/*
 * Drains a shared queue of AutoMonitoringResInfo for one resource spec on its own thread and
 * writes the items in batches to the custom auto-monitoring table. run polls the queue until one
 * poll waits 30 seconds with nothing, flushing a batch at 800 items and once more for any
 * remainder. Each batch goes through insertIntoCustomAutoMonTable, which converts the records to
 * CustomAutoMonResInfo and truncates their update time. When the loop ends it marks the spec done
 * in the database and the progress controller and logs the finish messages.
 */
package com.huawei.misara.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.CustomAutoMonResInfo;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.GUIMessages;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;
import com.misara.srv.sysconfig.emsconfig.util.ProgressStausController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

public class RawDataConsumer implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLogger(RawDataConsumer.class);
    /**
     * Initial list capacity: one item is added per pass and the batch is flushed at DATA_LIMIT, so
     * it never grows past 800 and never resizes.
     */
    private static final Integer RAWDATA_CAPACITY = 900;
    private static final Integer DATA_LIMIT = 800;
    /**
     * Poll timeout in seconds; a queue that stays empty this long is taken as the end of the data.
     */
    private static final long TIME = 30;
    private final BlockingQueue<AutoMonitoringResInfo> rawDataQueue;
    private final int resSpecid;

    public RawDataConsumer(BlockingQueue<AutoMonitoringResInfo> rawDataQueue, int resSpecid) {
        this.rawDataQueue = rawDataQueue;
        this.resSpecid = resSpecid;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("AutoMonitor-CustomData-Consumer-"+resSpecid);
        LOGGER.info("Start to Producer custom data. resSpecID={}", resSpecid);
        boolean pollTimeOut = false;
        OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.STARTED_LOADING_CUSTOM_TABLES, this.resSpecid);
        List<AutoMonitoringResInfo> createRawDataList = new ArrayList<AutoMonitoringResInfo>(RAWDATA_CAPACITY);
        while (!pollTimeOut) {
            AutoMonitoringResInfo autoMonitoringResInfo = null;
            try {
                autoMonitoringResInfo = rawDataQueue.poll(TIME, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // On interruption the item stays null, so the loop ends as if the poll had timed
                // out, and the interrupt flag is restored for the caller.
                LOGGER.error("consumer inventoryData has interruption ,e={}", e);
                Thread.currentThread().interrupt();
            }

            if (null != autoMonitoringResInfo) {
                createRawDataList.add(autoMonitoringResInfo);
            } else {
                pollTimeOut = true;
            }

            // Flush when the batch is full, or at the end if anything is left. With 1,750 items
            // queued, rows are written as 800, 800 and then 150 after the timeout; an empty queue
            // writes nothing.
            if (createRawDataList.size() >= DATA_LIMIT.intValue() || (pollTimeOut && CollectionUtils.isNotEmpty(createRawDataList))) {
                insertIntoCustomAutoMonTable(createRawDataList);
                LOGGER.info("insert into database table resSpecId={} size={}", resSpecid, createRawDataList.size());
                // The same list is reused for the next batch.
                createRawDataList.clear();
            }
        }
        LOGGER.warn("Finish Raw Data consumer and insert into DataBase,resSpecID={}", resSpecid);
        // update status in DB
        AutoMonitorDBMgrImpl.getInstance().insCustomMonStatus(resSpecid, 1);
        ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpecid, 1);
        OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.FINISHED_LOADING_CUSTOM_TABLES, this.resSpecid);
        OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.FINISHED_GETTING_INVENTORY, this.resSpecid);
    }

    private void insertIntoCustomAutoMonTable(List<AutoMonitoringResInfo> createRawDataList) {
        List<CustomAutoMonResInfo> customMonResInfos = convertAutomonResToCustomAutoMonRes(createRawDataList);
        LOGGER.info("Starting inserting data into custom auto mon table resspec = {} no of rows = {}", resSpecid, customMonResInfos.size());
        // An empty batch skips the database call.
        if (!customMonResInfos.isEmpty()) {
            AutoMonitorDBMgrImpl.getInstance().insCustomAutomMonDetailsInDB(customMonResInfos, resSpecid);
        }
    }

    private List<CustomAutoMonResInfo> convertAutomonResToCustomAutoMonRes(List<AutoMonitoringResInfo> autoMonResInfos) {
        List<CustomAutoMonResInfo> customAutoMonResInfos = new ArrayList<CustomAutoMonResInfo>(autoMonResInfos.size());
        CustomAutoMonResInfo customAutoMonResInfo;
        for (AutoMonitoringResInfo autoResInfo : autoMonResInfos) {
            customAutoMonResInfo = new CustomAutoMonResInfo();
            // Fields are copied one to one; only the update time is transformed.
            customAutoMonResInfo.setResInsId(autoResInfo.getResInsId());
            customAutoMonResInfo.setEmsId(autoResInfo.getEmsId());
            customAutoMonResInfo.setEmsName(autoResInfo.getEmsName());
            customAutoMonResInfo.setEmsNeName(autoResInfo.getEmsNeName());
            customAutoMonResInfo.setEmsNeId(autoResInfo.getEmsNeId());
            customAutoMonResInfo.setEmsResId(autoResInfo.getEmsResId());
            customAutoMonResInfo.setEmsResName(autoResInfo.getEmsResName());
            customAutoMonResInfo.setIsMonitered(autoResInfo.getIsMonitered());
            customAutoMonResInfo.setUpdateTime(getConvertUpdateTime(autoResInfo.getUpdateTime()));
            customAutoMonResInfos.add(customAutoMonResInfo);
        }
        return customAutoMonResInfos;
    }

    private String getConvertUpdateTime(String updateTime) {
        String newUpdateTime = updateTime;
        try {
            long time = Long.parseLong(updateTime);
            // Integer division truncates the value to a whole multiple of Constants.ONE_SECOND.
            // With a divisor of 1000, 1234567 becomes 1234000. Negative values truncate toward
            // zero.
            time = time / Constants.ONE_SECOND * Constants.ONE_SECOND;
            newUpdateTime = String.valueOf(time);
            return newUpdateTime;
        } catch (NumberFormatException e) {
            // A null or non-numeric value lands here, and the original string is returned
            // unchanged.
            LOGGER.error("convert updateTime failure!check input values");
        }
        return newUpdateTime;
    }
}
