package com.misara.outside.uam;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.host.Settings;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's user management (a sign-in service, not rebuilt here): its external users,
 * which third party alarm receivers are chosen from, are those of the setting uam.ex.users
 * ("name:type,name:type"; none when unset).
 */
@Component
@Path("/plat/uam/v1")
public class UserService {
    @GET
    @Path("/ex/users")
    public List<Map<String, Object>> externalUsers() {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String entry : Settings.get("uam.ex.users", "").split(",")) {
            String[] parts = entry.trim().split(":");
            if (!parts[0].isEmpty()) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userName", parts[0]);
                user.put("type", parts.length > 1 ? Integer.valueOf(parts[1].trim()) : 0);
                users.add(user);
            }
        }
        return users;
    }
}
