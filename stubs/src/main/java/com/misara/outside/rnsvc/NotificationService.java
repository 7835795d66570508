package com.misara.outside.rnsvc;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the platform's notification service (rnsvc), which sends mails to user groups. The user
 * groups are those of the setting rnsvc.usergroups ("id=name,id=name"). A mail it is asked to forward is
 * not sent: it is kept as a JSON file (subject, content, group ids, attachments) in the folder of the
 * setting rnsvc.mail.dir (default: rnsvc/mails in app.var.path).
 */
@Component
@Path("/plat/rnsvc/v1")
public class NotificationService {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final AtomicLong COUNT = new AtomicLong();

    /** One page of the user groups, as {"retCode":0,"data":{"queryDate":[{"groupId":..,"name":..}]}}. */
    @GET
    @Path("/usergroups")
    public Map<String, Object> userGroups(@QueryParam("pageSize") int pageSize, @QueryParam("currentPage") int currentPage) {
        List<Map<String, Object>> groups = groups();
        int size = pageSize > 0 ? pageSize : groups.size();
        int from = Math.min(Math.max(currentPage - 1, 0) * size, groups.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("queryDate", groups.subList(from, Math.min(from + size, groups.size())));
        data.put("total", groups.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retCode", 0);
        answer.put("data", data);
        return answer;
    }

    /** Keeps the mail to forward (action-id=forward) to known groups; answers 400 for another action or group. */
    @POST
    @Path("/email/action")
    public Map<String, Object> forward(@QueryParam("action-id") String action, Map<String, Object> mail)
        throws ServiceException {
        if (!"forward".equals(action) || mail == null || !(mail.get("groupIds") instanceof List)
            || ((List<?>) mail.get("groupIds")).isEmpty()) {
            throw new ServiceException("a forward action with group ids is expected", 400);
        }
        List<Object> known = new ArrayList<>();
        groups().forEach(group -> known.add(group.get("groupId")));
        for (Object id : (List<?>) mail.get("groupIds")) {
            if (!known.contains(id)) {
                throw new ServiceException("no user group " + id, 400);
            }
        }
        java.nio.file.Path folder = Paths.get(Settings.get("rnsvc.mail.dir",
            SysEnvironment.getVarPath() + File.separator + "rnsvc" + File.separator + "mails"));
        try {
            Files.createDirectories(folder);
            java.nio.file.Path file = folder.resolve(System.currentTimeMillis() + "-" + COUNT.incrementAndGet() + ".json");
            MAPPER.writeValue(file.toFile(), mail);
        } catch (IOException e) {
            throw new ServiceException("the mail cannot be kept: " + e.getMessage(), 500);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retCode", 0);
        return answer;
    }

    private static List<Map<String, Object>> groups() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String entry : Settings.get("rnsvc.usergroups", "").split(",")) {
            int equals = entry.indexOf('=');
            if (equals > 0) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("groupId", Integer.valueOf(entry.substring(0, equals).trim()));
                group.put("name", entry.substring(equals + 1).trim());
                groups.add(group);
            }
        }
        return groups;
    }
}
