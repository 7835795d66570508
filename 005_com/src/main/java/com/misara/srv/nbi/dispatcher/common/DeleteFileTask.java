/*
 * A TimerTask that, on each run, logs and then hands off to the shared DeleteInvFileMgr, which
 * deletes and forgets every folder registered since the previous run.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.TimerTask;

public class DeleteFileTask extends TimerTask {

    private static final Logger LOGGER = OssLogFactory.getLogger(DeleteFileTask.class);

    /**
     * It will delete the folders created for misara collector sync
     */
    @Override
    public void run() {
        LOGGER.info("Started to delete the inventory folders created for misara collector sync");
        DeleteInvFileMgr.getinstance().handleDeleteFileTask();
    }

}
