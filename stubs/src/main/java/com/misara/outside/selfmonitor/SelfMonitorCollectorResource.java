package com.misara.outside.selfmonitor;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the self-monitoring collector, which 001_com's unified timer triggers at
 * /rest/misara/selfMonitor-Collector/v1/execute: the work it starts on other machines is not rebuilt; the stand-in takes
 * the trigger and logs it.
 */
@Component
@Path("/misara/selfMonitor-Collector/v1/execute")
public class SelfMonitorCollectorResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SelfMonitorCollectorResource.class);

    @POST
    public void execute() {
        LOGGER.info("triggered");
    }
}
