package com.misara.outside.ipfpm;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the IP FPM service's flow sync, which 001_com's unified timer triggers at
 * /rest/misara/svc-ipfpm/sync/flowInfo: the work it starts on other machines is not rebuilt; the stand-in takes
 * the trigger and logs it.
 */
@Component
@Path("/misara/svc-ipfpm/sync/flowInfo")
public class FlowInfoSyncResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowInfoSyncResource.class);

    @POST
    public void syncFlowInfo() {
        LOGGER.info("triggered");
    }
}
