package com.misara.outside.disasterrecoveryservice;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the disaster recovery service's HA configuration, which 001_com asks before an EMS
 * inventory sync: this program runs as one site without a standby, so its site is always online.
 */
@Component
@Path("/disasterrecoveryservice/haconfig")
public class HaConfigResource {
    @GET
    @Path("/getSiteStatus")
    public Map<String, Object> getSiteStatus() {
        return Map.of("datas", Map.of("Status", "Online"));
    }
}
