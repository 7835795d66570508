package com.misara.outside.unitedmgr;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.host.Settings;

import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the united management's EMS flag of the network manager
 * (/rest/svc/is/v2/cdc/unitedmgr/emsflag/nm), which is not part of this program: it answers
 * {"emsFlag":"..."} with the flag of the setting ems.flag (default 1), the EMS prefix of the port
 * names this installation keeps.
 */
@Component
@Path("/svc/is/v2/cdc/unitedmgr/emsflag/nm")
public class EmsFlagResource {
    @GET
    public Map<String, String> emsFlag() {
        return Collections.singletonMap("emsFlag", Settings.get("ems.flag", "1"));
    }
}
