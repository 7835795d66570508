package com.misara.outside.legacyprovision;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the gateway of the legacy collectors' instance manager (used by 005_com for monitor
 * instances, device tests and real-time sessions, at both paths its callers use): a plain stand-in,
 * as the real one commands the collectors on other machines. It accepts every request and answers
 * that nothing failed, with no operation status and no legacy messages.
 */
@Component
@Path("/")
public class CollectorInstanceGateway {
    @POST
    @Path("/legacyprovision/pm/instance")
    public Map<String, Object> instance(String body) {
        return answer();
    }

    @POST
    @Path("/misara/legacyprovision/pm/instance")
    public Map<String, Object> misaraInstance(String body) {
        return answer();
    }

    private static Map<String, Object> answer() {
        return Map.of("errorCode", 0, "failure", List.of(), "operationStatusLst", List.of(), "messageLegacy",
            List.of());
    }
}
