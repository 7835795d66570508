/*
 * Runs on its own thread to fetch the inventory for one resource spec and feed it into the queue
 * it shares with RawDataConsumer. It looks up the spec's property names and passes them, with the
 * queue, to InventoryRequestController.populateAllInvDetails.
 */
package com.huawei.misara.model;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.controller.InventoryRequestController;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.util.GUIMessages;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public class RawDataProducer implements Runnable {

    private static final OssLog LOGGER = OssLogFactory.getLog(RawDataProducer.class);
    private final BlockingQueue<AutoMonitoringResInfo> createRawDataQueue;
    private final int resSpecid;

    public RawDataProducer(BlockingQueue<AutoMonitoringResInfo> createRawDataQueue, int resSpecid) {
        this.createRawDataQueue = createRawDataQueue;
        this.resSpecid = resSpecid;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("AutoMonitor-CustomData-Producer-"+resSpecid);
        LOGGER.info("Start to Producer custom data : resSpecID={}", resSpecid);

        AutoMonitoringReqController instance = AutoMonitoringReqController.getInstance();
        OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.STARTED_GETTING_INVENTORY, this.resSpecid);
        List<String> propertyName = instance.getPropertyName(resSpecid);
        // No end marker is put on the queue afterwards. The consumer stops only after 30 seconds
        // without a new item, so a longer gap between items enqueued here ends consumption early.
        InventoryRequestController.getInstance().populateAllInvDetails(resSpecid, propertyName,createRawDataQueue);
    }

}
