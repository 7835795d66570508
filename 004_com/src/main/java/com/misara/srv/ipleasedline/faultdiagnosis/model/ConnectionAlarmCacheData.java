/*
 * Caches alarm topology data for each topology level, with each level holding entries keyed by a
 * time cache key. A level's inner map is created on its first add.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.Data;

/**
 * 链接告警缓存数据
 *
 */
@Data
public class ConnectionAlarmCacheData {
    private final Map<TopoLevel, Map<String, TopoAlarmData>> topoAlarmMap = new HashMap<>(TopoLevel.values().length);
    private String alarmCacheKey;

    /**
     * 获取告警拓扑数据
     *
     * @param topoLevel 拓扑层级
     * @return Map
     */
    public Map<String, TopoAlarmData> getAlarmData(TopoLevel topoLevel) {
        // A level with no entries yields an immutable empty map; otherwise the live inner map is
        // returned.
        return Optional.of(topoAlarmMap).map(m -> m.get(topoLevel)).orElse(Collections.emptyMap());
    }

    /**
     * 缓存告警拓扑数据
     *
     * @param topoLevel 拓扑层级
     * @param timeCacheKey 时间缓存键
     * @param topoAlarmData 告警拓扑数据
     */
    public void addAlarmData(TopoLevel topoLevel, String timeCacheKey, TopoAlarmData topoAlarmData) {
        // Adding with a time key that is already present replaces the earlier entry.
        topoAlarmMap.computeIfAbsent(topoLevel, k -> new HashMap<>()).put(timeCacheKey, topoAlarmData);
    }
}
