package com.misara.outside.vpnfulfillment;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the L3VPN service fulfillment controller (used by 005_com's PE link collection): a
 * plain stand-in, as the real one provisions VPN services on the network devices. It provisions
 * none here, so the PE links of the resources asked (a JSON list of resource id maps) are an empty
 * list.
 */
@Component
@Path("/vpncfsfulfillmentservice/v1/l3vpn-svcs")
public class L3VpnFulfillmentService {
    @POST
    @Path("/pelink")
    public List<Object> peLinks(List<Object> resources) {
        return Collections.emptyList();
    }
}
