package com.misara.outside.performancemonitor;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.misara.outside.inventory.InventoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the unified instances of the performance monitor service (used by 005_com's real
 * time collection): the resource key of each resource asked (a JSON list of unique ids) of a
 * resource specification is its name (showName) in the inventory (InventoryService). Ids that are
 * not in the inventory get no key. The keys come in pages of 1000 ids, the page given by the offset
 * of the path (0 first); "record" tells the count of this page and of all the ids.
 */
@Component
@Path("/performancemonitorservice/v1/unifiedinstance")
public class UnifiedInstanceService {
    private static final int PAGE = 1000;

    @Autowired
    private InventoryService inventory;

    @POST
    @Path("/resource/{resSpecId}/{offset}")
    public Map<String, Map<String, String>> resourceKeys(@PathParam("resSpecId") String resSpecId,
        @PathParam("offset") int offset, List<Object> ids) {
        int from = Math.min(ids.size(), Math.max(0, offset) * PAGE);
        int to = Math.min(ids.size(), from + PAGE);
        Map<String, String> keys = new LinkedHashMap<>();
        for (Object id : ids.subList(from, to)) {
            String name = inventory.property(resSpecId, String.valueOf(id), "showName");
            if (name != null) {
                keys.put(String.valueOf(id), name);
            }
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("currRecord", String.valueOf(to - from));
        record.put("totalRecord", String.valueOf(ids.size()));
        Map<String, Map<String, String>> answer = new LinkedHashMap<>();
        answer.put("kvPair", keys);
        answer.put("record", record);
        return answer;
    }
}
