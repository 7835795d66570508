package com.misara.outside.sqm;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the service quality managers (test manager, AR manager, IPRAN inventory, probe
 * manager) whose full sync 001_com triggers for TWAMP: the sync with the probes is not rebuilt;
 * the stand-in takes each trigger and logs it by manager.
 */
@Component
@Path("/svc")
public class SqmSyncResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SqmSyncResource.class);

    @POST
    @Path("/sqm_network/v1/testmgr/synall")
    public void syncTestManager() {
        trigger("testmgr");
    }

    @POST
    @Path("/sqm_armgr/v1/armgr/synall")
    public void syncArManager() {
        trigger("armgr");
    }

    @POST
    @Path("/sqm_ipran/v1/inv/synall")
    public void syncIpranInventory() {
        trigger("ipran");
    }

    @POST
    @Path("/sqm_probemgr/v1/probemgr/synall")
    public void syncProbeManager() {
        trigger("probemgr");
    }

    private void trigger(String manager) {
        LOGGER.info("full sync of {} triggered", manager);
    }
}
