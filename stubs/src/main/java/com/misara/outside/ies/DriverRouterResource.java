package com.misara.outside.ies;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.Settings;
import com.misara.mbbcbb.southapi.forward.model.MessageRequest;
import com.misara.mbbcbb.southapi.forward.model.MessageResponse;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's driver router, connector and driver management (they are not part of
 * this program): the router names the connector path of a service URL, the connector hands each
 * message to the controller it names (ControllerStandIn answers for the controllers), and the
 * driver management gives the region's virtual address, this machine (setting rest.host).
 */
@Component
@Path("/ies")
public class DriverRouterResource {
    private static final String CONNECTOR_PATH = "/ies/connector";

    @Autowired
    private ControllerStandIn controllers;

    @GET
    @Path("/driverrouter/v1/connector/url")
    public Map<String, Object> getConnectorUrl(@QueryParam("protocol") String protocol,
        @QueryParam("serviceUrl") String serviceUrl) {
        Map<String, Object> url = new HashMap<>();
        url.put("url", "/rest" + CONNECTOR_PATH + serviceUrl);
        url.put("protocol", protocol);
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", url);
        return answer;
    }

    @POST
    @Path("/connector/v1/message")
    public MessageResponse sendMessage(MessageRequest message) {
        return controllers.answer(message);
    }

    @GET
    @Path("/drivermgmtservice/v1/configuration/lvsinfo")
    public Map<String, Object> getLvsInfo(@QueryParam("regionId") String regionId) {
        Map<String, Object> lvs = new HashMap<>();
        lvs.put("regionId", regionId);
        lvs.put("vipAddress", Settings.get("rest.host", "127.0.0.1"));
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", lvs);
        return answer;
    }
}
