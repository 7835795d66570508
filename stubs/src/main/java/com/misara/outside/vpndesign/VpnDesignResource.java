package com.misara.outside.vpndesign;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the controller's VPN design service (it is not part of this program): keeps the SLA
 * monitor policies, answered a page at a time ({"totalNum":..,"data":[..]}, pageNum from 1), and
 * the service templates, answered as a list a page at a time (pageNumber from 0, pageCapacity).
 * Both are added by posting them.
 */
@Component
@Path("/vpndesignservice/v1")
public class VpnDesignResource {
    private final List<Map<String, Object>> monitorPolicies = new CopyOnWriteArrayList<>();

    private final List<Map<String, Object>> templates = new CopyOnWriteArrayList<>();

    @GET
    @Path("/sla-monitor-policies")
    public Map<String, Object> getSlaMonitorPolicies(@QueryParam("pageNum") Integer pageNum,
        @QueryParam("pageSize") Integer pageSize) {
        return VpnPolicyResource.page(monitorPolicies, pageNum == null ? 0 : pageNum - 1, pageSize);
    }

    @POST
    @Path("/sla-monitor-policies")
    public Map<String, Object> addSlaMonitorPolicy(Map<String, Object> policy) {
        monitorPolicies.add(policy);
        return policy;
    }

    @GET
    @Path("/servicetemplates")
    public Object getServiceTemplates(@QueryParam("pageNumber") Integer pageNumber,
        @QueryParam("pageCapacity") Integer pageCapacity) {
        return VpnPolicyResource.page(templates, pageNumber == null ? 0 : pageNumber, pageCapacity).get("data");
    }

    @POST
    @Path("/servicetemplates")
    public Map<String, Object> addServiceTemplate(Map<String, Object> template) {
        templates.add(template);
        return template;
    }
}
