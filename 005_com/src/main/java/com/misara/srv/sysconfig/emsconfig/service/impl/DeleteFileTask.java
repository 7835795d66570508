/*
 * Timer task whose every run hands off to the DeleteInvFileMgr singleton, which deletes and
 * forgets each inventory folder name queued since the previous run.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.TimerTask;

public class DeleteFileTask extends TimerTask
{

    private static final Logger LOGGER = OssLogFactory.getLogger(DeleteFileTask.class);

    @Override
    public void run()
    {
        LOGGER.info("Started to delete the inventory folders created for misara collector sync");
        DeleteInvFileMgr.getinstance().handleDeleteFileTask();
    }

}
