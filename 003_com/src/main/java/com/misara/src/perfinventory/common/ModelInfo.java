/*
 * Builds a map of resource specifications keyed by numeric id. It asks InvModelInfo for the raw
 * specification maps of the supported solutions and converts each one. The singleton keeps no
 * cache, so each call reads the data again. A failed read gives an empty map.
 */
package com.misara.src.perfinventory.common;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.realtimedataquery.inventory.InvModelInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The resource specifications of the performance model, by id, as the model service gives them
 * for the supported solutions. Read from the service at each call; empty when it cannot be read.
 */
public final class ModelInfo {
    /**
     * Used to log a failed read and an entry that is skipped.
     */
    private static final OssLog LOGGER = OssLogFactory.getLog(ModelInfo.class);

    /**
     * Created eagerly; the private constructor stops any other instance from being made.
     */
    private static final ModelInfo INSTANCE = new ModelInfo();

    private ModelInfo() {
    }

    public static ModelInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Never returns null. The result is empty on a ServiceException or a null list, and it lacks
     * any entry whose id is not numeric.
     */
    public Map<Integer, ResourceSpecification> getResSpecDetails() {
        Map<Integer, ResourceSpecification> resSpecs = new HashMap<>();
        List<Map<String, Object>> specMaps;
        try {
            // Gets the supported solution ids first and passes them in.
            specMaps = InvModelInfo.getInstance().getResSpec(InvModelInfo.getInstance().getSupportSolutionIDList());
        } catch (ServiceException e) {
            LOGGER.error("get resource specifications failed: {}", e.getMessage());
            return resSpecs;
        }
        // A null list is treated as no specifications.
        if (specMaps == null) {
            return resSpecs;
        }
        for (Map<String, Object> specMap : specMaps) {
            try {
                // A missing id becomes "", so Integer.valueOf throws and the entry is skipped. If
                // two entries share an id, the later one replaces the earlier.
                Integer id = Integer.valueOf(Objects.toString(specMap.get("id"), ""));
                // Converts the map by writing it to JSON and reading that JSON back as
                // ResourceSpecification.
                resSpecs.put(id, JsonUtil.fromJson(JsonUtil.toJson(specMap), ResourceSpecification.class));
            } catch (NumberFormatException e) {
                LOGGER.error("resource specification without a numeric id: {}", specMap.get("id"));
            }
        }
        return resSpecs;
    }
}
