package com.misara.outside.provisionservice;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;

import java.util.Collections;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the provisioning service's address of the PMS NBI server (the IR server that holds
 * the NBI zip files, used by 005_com's NBI download gateway): a plain stand-in, as the real one
 * provisions that server on another machine. None is provisioned here, so it answers no address
 * and port; the gateway then answers 503.
 */
@Component
@Path("/provisionservice/v1/pmsnbi")
public class PmsNbiServer {
    @GET
    @Path("/download")
    public Map<String, String> download() {
        return Collections.emptyMap();
    }
}
