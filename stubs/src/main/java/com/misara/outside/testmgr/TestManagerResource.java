package com.misara.outside.testmgr;

import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network test manager (/rest/sqm/network/testmgr), which runs the real-time
 * tests on the probes and is not part of this program: it keeps the time of the last keep-alive of
 * each test instance (POST alive) and drops an instance when its real-time test is stopped (DELETE
 * RTPTest); no probe is commanded.
 */
@Component
@Path("/sqm/network/testmgr")
public class TestManagerResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestManagerResource.class);

    private final Map<String, Long> alive = new ConcurrentHashMap<>();

    @POST
    @Path("/alive")
    public void alive(@QueryParam("tempInvIdList") String ids, @QueryParam("resTypeID") String resTypeId) {
        if (ids != null) {
            for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    alive.put(id, System.currentTimeMillis());
                }
            }
        }
        LOGGER.info("keep-alive of the real-time tests {} of type {}", ids, resTypeId);
    }

    @DEL
    @Path("/RTPTest")
    public void stop(@QueryParam("tempInvId") String id, @QueryParam("resTypeID") String resTypeId) {
        if (id != null) {
            alive.remove(id);
        }
        LOGGER.info("real-time test {} of type {} stopped; running: {}", id, resTypeId, alive.keySet());
    }
}
