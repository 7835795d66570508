package com.misara.outside.svcinventory;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.misara.outside.inventory.InventoryService;
import com.misara.outside.model.ModelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the inventory service of the platform (svc-inventory): answers the records of a
 * resource specification changed after a time, with the asked properties by id, a page of them,
 * from the inventory kept by InventoryService; and the dependencies of indicators from the
 * indicator formulas of the model (ModelService).
 */
@Component
@Path("/misara/svc-inventory/v1")
public class SvcInventoryService {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    @Autowired
    private InventoryService inventory;

    @Autowired
    private ModelService model;

    /**
     * The records ({invID, properties}) of a type changed after lastSyncTime, with the properties of
     * attrlist ("[1018, 1019]", all when empty), those of invIDList only when given, from itr, size of them.
     */
    @GET
    @Path("/inventory/res_spec/{resType}/{lastSyncTime}")
    public Map<String, Object> records(@PathParam("resType") String resType, @PathParam("lastSyncTime") long lastSyncTime,
        @QueryParam("attrlist") String attrList, @QueryParam("invIDList") String invIdList,
        @QueryParam("itr") String itr, @QueryParam("size") String size) {
        List<String> attrs = numbers(attrList);
        List<String> ids = numbers(invIdList);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : inventory.present(resType, lastSyncTime).entrySet()) {
            if (!NUMBER.matcher(entry.getKey()).matches() || !ids.isEmpty() && !ids.contains(entry.getKey())) {
                continue;
            }
            Map<String, String> properties = new LinkedHashMap<>();
            entry.getValue().forEach((key, value) -> {
                if (NUMBER.matcher(key).matches() && (attrs.isEmpty() || attrs.contains(key)) && value != null) {
                    properties.put(key, value);
                }
            });
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("invID", Long.parseLong(entry.getKey()));
            record.put("properties", properties);
            records.add(record);
        }
        int from = itr == null || !NUMBER.matcher(itr).matches() ? 0 : Math.min(records.size(), Integer.parseInt(itr));
        int count = size == null || !NUMBER.matcher(size).matches() ? records.size() : Integer.parseInt(size);
        List<Map<String, Object>> page = records.subList(from, Math.min(records.size(), from + count));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalRecords", records.size());
        answer.put("endRow", from + page.size());
        answer.put("endItr", String.valueOf(from + page.size()));
        answer.put("lastSyncTime", lastSyncTime);
        answer.put("inventoryData", page);
        answer.put("addedInventoryData", page);
        answer.put("linkData", new ArrayList<>());
        return answer;
    }

    @POST
    @Path("/inventory/res_spec/{resType}/{lastSyncTime}")
    public Map<String, Object> recordsByPost(@PathParam("resType") String resType,
        @PathParam("lastSyncTime") long lastSyncTime, @QueryParam("attrlist") String attrList,
        @QueryParam("invIDList") String invIdList, @QueryParam("itr") String itr, @QueryParam("size") String size) {
        return records(resType, lastSyncTime, attrList, invIdList, itr, size);
    }

    /** The formula entries of the indicators (kpilist) of a resource specification. */
    @GET
    @Path("/dependency/resspec")
    public List<String> dependencies(@QueryParam("resspecid") String resSpecId, @QueryParam("kpilist") String kpiList)
        throws ServiceException {
        List<String> kpis = numbers(kpiList);
        List<String> dependencies = new ArrayList<>();
        for (Object item : (List<?>) model.getResSpec(resSpecId).get("indicatorSpecification")) {
            Map<?, ?> indicator = (Map<?, ?>) item;
            if ((kpis.isEmpty() || kpis.contains(String.valueOf(indicator.get("id"))))
                && indicator.get("indicatorFormula") instanceof List) {
                ((List<?>) indicator.get("indicatorFormula")).forEach(formula -> dependencies.add(String.valueOf(formula)));
            }
        }
        return dependencies;
    }

    private static List<String> numbers(String text) {
        List<String> numbers = new ArrayList<>();
        if (text != null) {
            Matcher matcher = NUMBER.matcher(text);
            while (matcher.find()) {
                numbers.add(matcher.group());
            }
        }
        return numbers;
    }
}
