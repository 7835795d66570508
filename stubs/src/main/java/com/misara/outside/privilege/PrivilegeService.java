package com.misara.outside.privilege;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;

import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the privilege service of the platform: keeps in memory the default operations and
 * operation sets of roles (default-role-opers) and the operations taken out of the default
 * operation sets; a role has an operation when its default operations hold it. Grants nothing of
 * its own.
 */
@Component
@Path("/plat/priv/v1")
public class PrivilegeService {
    /** Role name key: "appOpers" and "appOpSets". */
    private final Map<String, Map<String, Set<String>>> roles = new ConcurrentHashMap<>();

    /** Operation set name: the operations taken out of it. */
    private final Map<String, Set<String>> removed = new ConcurrentHashMap<>();

    /** The default operations and operation sets of roles: [{roleNameKey, appOpers, appOpSets}]. */
    @PUT
    @Path("/default-role-opers")
    public Map<String, Object> setRoleOpers(List<Map<String, Object>> items) throws ServiceException {
        if (items == null) {
            throw new ServiceException("no roles", 400);
        }
        for (Map<String, Object> item : items) {
            if (item.get("roleNameKey") == null) {
                throw new ServiceException("roleNameKey is needed", 400);
            }
            Map<String, Set<String>> role = new LinkedHashMap<>();
            role.put("appOpers", strings(item.get("appOpers")));
            role.put("appOpSets", strings(item.get("appOpSets")));
            roles.put(String.valueOf(item.get("roleNameKey")), role);
        }
        return result(items.size());
    }

    /** Takes operations out of a default operation set: {name, type, deleteOpers}. */
    @POST
    @Path("/operation-sets/default-operset")
    public Map<String, Object> removeOpers(Map<String, Object> operationSet) throws ServiceException {
        if (operationSet == null || operationSet.get("name") == null) {
            throw new ServiceException("name is needed", 400);
        }
        Set<String> opers = strings(operationSet.get("deleteOpers"));
        removed.computeIfAbsent(String.valueOf(operationSet.get("name")), key -> ConcurrentHashMap.newKeySet())
            .addAll(opers);
        return result(opers.size());
    }

    /** Whether one of the roles (comma list) has the operation. */
    @GET
    @Path("/operations/auth/global/{opId}/{roles}")
    public boolean check(@PathParam("opId") String opId, @PathParam("roles") String roleList) {
        for (String name : roleList.split(",")) {
            Map<String, Set<String>> role = roles.get(name.trim());
            if (role == null) {
                continue;
            }
            if (role.get("appOpers").contains(opId)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> strings(Object value) {
        Set<String> strings = new LinkedHashSet<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                strings.add(String.valueOf(item));
            }
        }
        return strings;
    }

    private static Map<String, Object> result(int count) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put("count", count);
        return answer;
    }
}
