/*
 * Contract for the link, node and port mark services: one call that either reads search-column
 * values or attaches fault marks, plus the alarm-driven entry point built on it.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.inf;

import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 层级拓扑标记服务
 *
 */

public interface TopoElementMarkService {


    /**
     * 获取数据或者填充故障标记数据
     * @param topoData
     * @param idMap，获取数据时该参数为空
     * @param searchColumnName
     * @return
     */
    List<String> getOrFillData(TopoData topoData, Map<String, TopoMark> idMap, String searchColumnName);

    /**
     * Marks elements of topoData that carry current alarms from allAlarmIds, matched through their
     * searchColumnName values.
     */
    void addMarksByAlarm(TopoData topoData, String searchColumnName, List<String> allAlarmIds);

    void fillDataCommon(Collection<? extends TopoElement> elementList, Map<String, TopoMark> idMap, String searchColumnName, List<String> resultList);
}
