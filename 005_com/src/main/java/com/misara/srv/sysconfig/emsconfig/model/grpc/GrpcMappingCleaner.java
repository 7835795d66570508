/*
 * Deletes stored device-template mappings on a background thread. Creating the eager singleton
 * submits the instance to its own single-thread executor, whose loop blocks on the queue. addData
 * queues each non-empty list, and the loop hands each taken list to handleCleaning one at a time,
 * in arrival order.
 */
package com.misara.srv.sysconfig.emsconfig.model.grpc;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.GrpcInfoDBMgrImpl;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class GrpcMappingCleaner implements Runnable {

    private ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    private static final Logger LOGGER = OssLogFactory.getLog(GrpcMappingCleaner.class);
    /**
     * Built when the class loads, so the worker thread is already waiting before the first
     * getInstance call returns.
     */
    private static GrpcMappingCleaner cleaner = new GrpcMappingCleaner();
    private BlockingQueue<List<GrpcDevTemplateMapping>> queueData = new LinkedBlockingQueue<List<GrpcDevTemplateMapping>>();

    private GrpcMappingCleaner() {
        taskExecutor.execute(this);
    }

    public void stopExecutor() {
        taskExecutor.shutdown();
    }

    public static GrpcMappingCleaner getInstance() {
        return cleaner;
    }

    @Override
    public void run() {
        // The loop never exits: any exception, interruption included, is logged and the loop waits
        // for the next list.
        while (true) {
            try {
                List<GrpcDevTemplateMapping> invData = queueData.take();
                handleCleaning(invData);

            } catch (Exception e) {
                LOGGER.error(
                    "InterruptedException occured while processing GrpcMappingCleaner data !!!");
            }
        }
    }

    public void addData(List<GrpcDevTemplateMapping> invdata) {

        // An empty list is dropped here, while a null list throws NullPointerException in the
        // caller's thread.
        if (!invdata.isEmpty()) {
            queueData.add(invdata);

        }

    }

    // Deletes the stored mappings that are not contained in the given list.
    private void handleCleaning(List<GrpcDevTemplateMapping> invData) {

        // Loaded before the input checks, so a full read happens even when the list is then
        // rejected.
        List<GrpcDevTemplateMapping> grpcMappingList =
            GrpcInfoDBMgrImpl.getInstance().getFullDevTemplateMapping();
        if ((null == invData) || invData.isEmpty()) {
            return;
        }
        if ((null == grpcMappingList) || grpcMappingList.isEmpty()) {
            return;

        }

        boolean bListChanged = false;
        try {
            // After this, grpcMappingList holds only the stored entries whose devid and deviceip
            // pair is absent from invData. Example: stored A, B, C with input A, C leaves B, which
            // is then deleted.
            bListChanged = grpcMappingList.removeAll(invData);
        } catch (UnsupportedOperationException | ClassCastException exp) {
            LOGGER.error(
                "InterruptedException occured while processing handleCleaning data !!!");

        }
        // If removeAll matched nothing, nothing is deleted. So input that shares no device with
        // the stored mappings leaves storage untouched.
        if (bListChanged) {
            for (GrpcDevTemplateMapping oGrpcDevTemplate : grpcMappingList) {
                GrpcInfoDBMgrImpl.getInstance().deleteDevTemplateMapping(oGrpcDevTemplate);
            }
        }
    }
}
