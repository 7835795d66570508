package com.misara.mbbcbb.alarm.service.threshold.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.CompareThreshold;
import com.misara.mbbcbb.alarm.model.StorageType;
import com.misara.mbbcbb.alarm.service.threshold.inf.IThresholdProvider;
import com.misara.mbbcbb.alarm.utils.inf.IMapStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the outside class of the same name: thresholds read from a property of the resource
 * itself. The inventory maps (resource spec -> resource id -> JSON of property id to value) are
 * handed in; each registered indicator names the property holding its threshold, the level and
 * the compare logic.
 */

public class PropertyThresholdProvider implements IThresholdProvider {
    private final Map<String, Map<Integer, String[]>> relations = new ConcurrentHashMap<>();

    private volatile Map<String, IMapStorage<String>> invMap = new HashMap<>();

    public PropertyThresholdProvider(StorageType storageType, String dbName) {
    }

    public PropertyThresholdProvider() {
    }

    public Map<String, IMapStorage<String>> getInvMap() {
        return invMap;
    }

    public void setInvMap(Map<String, IMapStorage<String>> invMap) {
        this.invMap = invMap == null ? new HashMap<>() : invMap;
    }

    public void addIndicatorPropRelation(String resSpecId, String indicatorId, int level, String propId,
        int compareLogic) {
        relations.computeIfAbsent(resSpecId + "_" + indicatorId, k -> new ConcurrentHashMap<>())
            .put(level, new String[] {propId, String.valueOf(compareLogic)});
    }

    /**
     * Thresholds are read from the inventory maps at each request, so nothing is kept to refresh.
     */
    public void syncThreshold() {
    }

    @Override
    public Map<Integer, AbstractThreshold> getThreshold(String resSpecId, String resId, String indicatorId) {
        Map<Integer, String[]> levels = relations.get(resSpecId + "_" + indicatorId);
        IMapStorage<String> resInvs = invMap.get(resSpecId);
        Map<Integer, AbstractThreshold> thresholds = new HashMap<>();
        if (levels == null || resInvs == null || resId == null) {
            return thresholds;
        }
        String resInv = resInvs.getEntity(resId, String.class);
        if (resInv == null) {
            return thresholds;
        }
        Map<String, Object> props;
        try {
            props = JSON.parseObject(resInv);
        } catch (JSONException e) {
            return thresholds;
        }
        for (Map.Entry<Integer, String[]> level : levels.entrySet()) {
            Object value = props.get(level.getValue()[0]);
            if (value != null && !String.valueOf(value).isEmpty()) {
                thresholds.put(level.getKey(), new CompareThreshold(level.getKey(), String.valueOf(value),
                    Integer.parseInt(level.getValue()[1])));
            }
        }
        return thresholds;
    }
}
