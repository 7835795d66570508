package com.misara.outside.u2000aicollectorservice;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the EMS inventory collector's custom task, which 001_com's unified timer triggers at
 * /rest/u2000aicollectorservice/v1/custom/task: the work it starts on other machines is not rebuilt; the stand-in takes
 * the trigger and logs it.
 */
@Component
@Path("/u2000aicollectorservice/v1/custom/task")
public class CustomTaskResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomTaskResource.class);

    @POST
    public void startTask() {
        LOGGER.info("triggered");
    }
}
