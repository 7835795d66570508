package com.misara.outside.mbbtransperfanlywebsite;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the transport performance website's OTN ring discovery, which 001_com's unified
 * timer triggers: the discovery on the network is not rebuilt; the stand-in logs the trigger
 * and answers result 1, the success that the callers read.
 */
@Component
@Path("/mbbtransperfanlywebsite/v1/ring")
public class RingDiscoveryResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(RingDiscoveryResource.class);

    @GET
    @Path("/discoverallring")
    public Map<String, Object> discoverAllRing() {
        LOGGER.info("triggered");
        return Map.of("result", 1);
    }
}
