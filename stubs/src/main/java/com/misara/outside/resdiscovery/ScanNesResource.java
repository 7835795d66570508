package com.misara.outside.resdiscovery;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the resource discovery's NE scan, which 001_com's unified timer triggers at
 * /rest/resdiscovery/v1/crons/scan-nes: the work it starts on other machines is not rebuilt; the stand-in takes
 * the trigger and logs it.
 */
@Component
@Path("/resdiscovery/v1/crons/scan-nes")
public class ScanNesResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScanNesResource.class);

    @POST
    public void scanNes() {
        LOGGER.info("triggered");
    }
}
