package com.misara.outside.vpndesign;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the controller's VPN policy service (it is not part of this program): keeps the SLA
 * policies, answered a page at a time ({"totalNum":..,"data":[..]}, pageNum from 1), and the
 * domain joint path routing constraint policy of each business type (an empty one for an unknown
 * type). Policies are added by posting them (a constraint policy names its "businessTypeId").
 */
@Component
@Path("/svc/vpnpolicy/v1")
public class VpnPolicyResource {
    private final List<Map<String, Object>> slaPolicies = new CopyOnWriteArrayList<>();

    private final Map<String, Map<String, Object>> constraintPolicies = new ConcurrentHashMap<>();

    @GET
    @Path("/sla-policy")
    public Map<String, Object> getSlaPolicies(@QueryParam("pageNum") Integer pageNum,
        @QueryParam("pageSize") Integer pageSize) {
        return page(slaPolicies, pageNum == null ? 0 : pageNum - 1, pageSize);
    }

    @POST
    @Path("/sla-policy")
    public Map<String, Object> addSlaPolicy(Map<String, Object> policy) {
        slaPolicies.add(policy);
        return policy;
    }

    @GET
    @Path("/domainjoint-path-routing-constrain-policy")
    public Map<String, Object> getConstraintPolicy(@QueryParam("businesstypeid") String businessTypeId) {
        Map<String, Object> policy = businessTypeId == null ? null : constraintPolicies.get(businessTypeId);
        return policy == null ? new HashMap<>() : policy;
    }

    @POST
    @Path("/domainjoint-path-routing-constrain-policy")
    public Map<String, Object> addConstraintPolicy(Map<String, Object> policy) {
        constraintPolicies.put(String.valueOf(policy.get("businessTypeId")), policy);
        return policy;
    }

    /** The page of the items (page from 0) with the total number of items. */
    static Map<String, Object> page(List<Map<String, Object>> items, int page, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? items.size() : pageSize;
        int from = Math.min(items.size(), Math.max(0, page) * size);
        Map<String, Object> answer = new HashMap<>();
        answer.put("totalNum", items.size());
        answer.put("data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        return answer;
    }
}
