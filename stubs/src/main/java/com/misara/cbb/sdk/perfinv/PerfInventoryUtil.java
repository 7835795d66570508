package com.misara.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's inventory helper: reads all resources of a type whose properties take the
 * given values, page by page through PerfInventoryService, as one map of property to value per
 * resource (a single value as it is, several values as a list).
 */
public final class PerfInventoryUtil {
    private static final int PAGE_SIZE = 1000;

    private PerfInventoryUtil() {
    }

    public static List<Map<String, Object>> queryGPInventory(String resType, List<String> properties,
        Map<String, Object> filterMap) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(properties == null ? new ArrayList<>() : new ArrayList<>(properties));
        request.setPageSize(PAGE_SIZE);
        request.setFilter(buildFilter(resType, filterMap));
        List<Map<String, Object>> rows = new ArrayList<>();
        String pageToken = null;
        do {
            request.setPageToken(pageToken);
            InvQueryData data = PerfInventoryService.qryInventory(request);
            if (data == null || data.getInvAddedData() == null || data.getInvAddedData().isEmpty()) {
                break;
            }
            for (Map<String, List<String>> resource : data.getInvAddedData().values()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> prop : resource.entrySet()) {
                    List<String> values = prop.getValue();
                    row.put(prop.getKey(), values == null || values.isEmpty() ? null
                        : values.size() == 1 ? values.get(0) : values);
                }
                rows.add(row);
            }
            pageToken = data.getEndItr();
        } while (pageToken != null && !pageToken.isEmpty());
        return rows;
    }

    private static InvFilter buildFilter(String resType, Map<String, Object> filterMap) {
        InvFilter filter = new InvFilter();
        if (filterMap == null || filterMap.isEmpty()) {
            return filter;
        }
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Object> entry : filterMap.entrySet()) {
            InvCondition condition = new InvCondition();
            String id = "c" + ids.size();
            condition.setId(id);
            condition.setResSpecID(resType);
            condition.setInvProperty(entry.getKey());
            condition.setOperator("in");
            condition.setValues(values(entry.getValue()));
            filter.getPropCondList().add(condition);
            ids.add(id);
        }
        filter.setCriteria(String.join(" and ", ids));
        return filter;
    }

    private static List<String> values(Object value) {
        List<String> values = new ArrayList<>();
        Collection<?> items = value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
        for (Object item : items) {
            values.add(String.valueOf(item));
        }
        return values;
    }
}
