/*
 * Spring component for the collector adaptor interface. Its single timer callback logs a
 * not-supported warning and then still hands the call to the RTP resource manager singleton,
 * passing null.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.controller.RtpResourceManager;
import com.misara.srv.sysconfig.emsconfig.service.inf.ICollectorAdaptorInterface;

import org.springframework.stereotype.Component;

@Component("iCollectorAdaptorInterface")
public class CollectorAdaptorInterfaceImpl implements ICollectorAdaptorInterface
{

    private static final Logger LOGGER = OssLogFactory.getLog(CollectorAdaptorInterfaceImpl.class);


    @Override
    public void handleRTPSyncTask()
    {
        LOGGER.warn("Timer received NOT SUPPORTED!!!");
        RtpResourceManager.getinstance().handleRTPSyncTask(null);
    }

}
