/*
 * Holds cached topology data for a connection, as one map from route type to topology for each
 * level. It also keeps a separate set of marked levels, inventory data, and PW routes keyed first
 * by string and then by route type. Marking a level does not depend on whether its data has been
 * stored.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.Data;

/**
 * 链接缓存数据
 *
 */
@Data
public class ConnectionCacheData {
    private final Map<TopoLevel, Map<RouteType, TopoData>> levelTopo = new HashMap<>(TopoLevel.values().length);
    private final Set<TopoLevel> markedTopoRecord = new HashSet<>(TopoLevel.values().length);
    private String cacheKey;
    private ConnectionInvData invData;
    private Map<String, Map<RouteType, PwRoute>> pwRoutes;

    /**
     * 缓存拓扑数据
     *
     * @param topoLevel 拓扑层级
     * @param topoDatas 拓扑数据
     */
    public void addTopoData(TopoLevel topoLevel, Map<RouteType, TopoData> topoDatas) {
        // Replaces any map already stored for the level and keeps the caller's map object itself,
        // so later changes to that map show here.
        levelTopo.put(topoLevel, topoDatas);
    }

    /**
     * 获取拓扑数据
     *
     * @param topoLevel 拓扑层级
     * @return Map
     */
    public Map<RouteType, TopoData> getTopoData(TopoLevel topoLevel) {
        // A level that is absent, or one stored as null, yields an immutable empty map.
        return Optional.of(levelTopo).map(m -> m.get(topoLevel)).orElse(Collections.emptyMap());
    }

    /**
     * 标记拓扑层级
     *
     * @param topoLevel 拓扑层级
     */
    public void addMarkedTopoRecord(TopoLevel topoLevel) {
        markedTopoRecord.add(topoLevel);
    }

    /**
     * 查询拓扑层级记录是否存在
     *
     * @param topoLevel 拓扑层级
     * @return boolean
     */
    public boolean isTopoLevelMarked(TopoLevel topoLevel) {
        // Reports only what addMarkedTopoRecord has recorded, not whether topology data exists for
        // the level.
        return markedTopoRecord.contains(topoLevel);
    }
}
