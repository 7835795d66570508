package com.misara.outside.agentintegrate;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the agent integrate service (used by 005_com's SNMP monitor instances): a plain
 * stand-in, as the real one reads the communication parameters of the NEs from the agents of the
 * element managers on other machines. No agent runs here, so it holds the parameters of no NE and
 * answers an empty MECommuParam list for the resources asked ("ResourceID"); the collector then
 * reads the SNMP parameters from the inventory.
 */
@Component
@Path("/agentintegrateservice/v1/em/resource")
public class AgentIntegrateService {
    @POST
    @Path("/commuparam")
    public Map<String, List<Object>> commuParam(Map<String, Object> request) {
        return Collections.singletonMap("MECommuParam", Collections.emptyList());
    }
}
