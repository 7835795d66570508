/*
 * Adds alarm marks to the topology data cached for one connection at a given level. It first reads
 * the port alarm data cached for the request. From that it adds one mark per alarm indicator seen
 * in a 20-minute window to every port, including ports inside breviary sub-topologies. Then, for
 * each non-null topo data, it adds node marks for device offline and power-off alarms and port
 * marks for access-point-down alarms, and refreshes the breviary nodes. A ServiceException while
 * loading alarm data is logged, and the element marking still runs.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.AlarmNode;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.ConnectionAlarmUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.inf.TopoElementMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.inf.TopoMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.utils.MarkUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 域内拓扑打标具体实现类
 */
@Service("domainTopoMarkService")
public class DomainTopoMarkServiceImpl implements TopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainTopoMarkServiceImpl.class);
    @Autowired
    @Qualifier("topoNodeMarkService")
    private TopoElementMarkService topoNodeMarkService;

    @Autowired
    @Qualifier("topoPortMarkService")
    private TopoElementMarkService topoPortMarkService;

    @Autowired
    @Qualifier("domainTopoAlarmService")
    private TopoAlarmService domainTopoAlarmService;

    @Override
    public void markTopo(ConnectionCacheData connCacheData, TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        List<TopoData> topoDatas = LevelTopoUtil.getNotNullElement(connCacheData.getTopoData(topoLevel));

        LOGGER.warn("topoLevel {}", topoLevel);
        // If the level has no non-null topo data, nothing is marked at all, and that includes the
        // alarm-window marks added by markDomainPerf.
        if (CollectionUtils.isEmpty(topoDatas)) {
            LOGGER.warn("null topoDatas");
            return;
        }

        // 网元相关告警ID
        List<String> alarmIds = Arrays.asList(MarkDefine.MarkType.DEV_OFF_LINE.getAlarmId(),
                MarkDefine.MarkType.DEV_POWER_OFF.getAlarmId());
        // 查询网元关键字段
        String searchColumnName = TopoEntityKey.NE_NATIVE_ID.getValue();

        // 接入点相关告警ID
        List<String> portAlarmIds = Collections.singletonList(MarkDefine.MarkType.ACCESS_POINT_DOWN.getAlarmId());
        // 查询接入点关键字段
        String portSearchColumnName = TopoEntityKey.TP_ID.getValue();

        // Runs once for every topo data of the level, before the per-topo element marks are added.
        markDomainPerf(connCacheData, topoLevel, topoReq);

        // For each topo data, node marks and port marks are added first, and only then is the
        // breviary view refreshed.
        for (TopoData topoData: topoDatas) {
            // 网元拓扑打标
            topoNodeMarkService.addMarksByAlarm(topoData, searchColumnName, alarmIds);
            // 接入点拓扑打标
            topoPortMarkService.addMarksByAlarm(topoData, portSearchColumnName, portAlarmIds);

            // 刷新精简视图中的网元
            MarkUtil.refreshBreviaryNode(topoData);
        }
    }

    private void markDomainPerf(ConnectionCacheData connCacheData, TopoLevel topoLevel,
        ConnectionTopoReq topoReq) {
        // The alarm status is filled into the cache before markTopoDomain reads its port alarm
        // data, so the two calls must stay in this order.
        try {
            ConnectionAlarmCacheData alarmCacheData = LevelTopoUtil.getAlarmCacheData(connCacheData, topoReq);
            domainTopoAlarmService.fillTopoAlarmStatus(alarmCacheData, connCacheData, topoLevel, topoReq);
            markTopoDomain(alarmCacheData, connCacheData, topoLevel, topoReq);
        } catch (ServiceException e) {
            LOGGER.error("[TopoMark] domainMark failed, Info is {}",  e);
        }
    }

    private void markTopoDomain(ConnectionAlarmCacheData alarmCacheData, ConnectionCacheData connCacheData,
        TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        Map<String, Map<Long, List<AlarmNode>>> topoAlarmNodes = getTopoAlarmNodes(alarmCacheData,
                topoLevel, topoReq);
        // A null result means there is no port alarm data for this level and request, so no port
        // gets alarm-window marks.
        if (topoAlarmNodes == null) {
            return;
        }
        // Walks the raw per-route-type map from connCacheData, not the null-filtered list that
        // markTopo uses.
        connCacheData.getTopoData(topoLevel).forEach((routeType, topoData) ->
                                                                     fillTopoPortsMarks(topoData, topoAlarmNodes, topoReq));
    }

    /**
     * Marks this topo's ports, then recurses into the breviary topo of each breviary node, so
     * ports in nested collapsed views are marked at every depth.
     */
    private void fillTopoPortsMarks(TopoData topoData, Map<String, Map<Long, List<AlarmNode>>> topoAlarmNodes,
        ConnectionTopoReq topoReq) {
        topoData.getPorts().forEach((s, topoPort) -> fillTopoMark(topoAlarmNodes, topoPort, topoReq));
        LevelTopoUtil.getNotNullElement(topoData.getNodes()).forEach(topoNode -> {
            if (topoNode.isBreviary()) {
                fillTopoPortsMarks(topoNode.getBreviaryTopo(), topoAlarmNodes, topoReq);
            }
        });
    }

    private void fillTopoMark(Map<String, Map<Long, List<AlarmNode>>> topoAlarmNodes,
        TopoPort topoPort, ConnectionTopoReq topoReq) {
        // Appends to the port's existing marks and never replaces them, so running this twice on
        // the same port adds duplicate marks.
        topoPort.getMarks().addAll(generateTopoPortMarks(topoAlarmNodes, topoPort, topoReq));
    }

    private List<TopoMark> generateTopoPortMarks(Map<String, Map<Long, List<AlarmNode>>> portsAlarmData,
        TopoPort topoPort, ConnectionTopoReq topoReq) {
        List<TopoMark> topoMarks = new ArrayList<>();
        // The outer key is the port id; the inner map is keyed by a time value, which
        // convertIndicatorMap compares against millisecond bounds.
        Map<Long, List<AlarmNode>> alarmNodeMap = portsAlarmData.get(topoPort.getId());
        // A port with no alarm entry gets no marks, and an error is logged for it.
        if (MapUtils.isEmpty(alarmNodeMap)) {
            LOGGER.error("[AlarmConvertMark]alarmNodes port id is {} is empty", topoPort.getId());
            return topoMarks;
        }

        Map<AlarmNode.AlarmIndicator, List<AlarmNode>> lastedAlarmNodesMap = convertIndicatorMap(topoReq,
                alarmNodeMap);
        // Produces one mark per indicator. Its name and desc are both the indicator's name, since
        // every node in the list shares that indicator, and its moi is the location of the first
        // node collected.
        lastedAlarmNodesMap.forEach((alarmIndicator, alarmNodes) -> {
            TopoMark topoMark = new TopoMark(alarmIndicator.name());
            topoMark.setDesc(alarmNodes.get(0).getIndicator().name());
            topoMark.setMoi(alarmNodes.get(0).getLocation());
            topoMarks.add(topoMark);
        });

        return topoMarks;
    }

    private Map<AlarmNode.AlarmIndicator, List<AlarmNode>> convertIndicatorMap(ConnectionTopoReq topoReq,
        Map<Long, List<AlarmNode>> alarmNodeMap) {
        long maxTime = topoReq.getTimeAxisEndTime(); // 告警截止时间
        // Example: with an interval of 300 the window is 300*4*1000 = 1,200,000 ms, so an end time
        // of 5,000,000 gives a start time of 3,800,000.
        long minTime = maxTime - Period.MINUTE_5.getInterval() * 4L * 1000L; // 告警开始时间：5分钟粒度的 4个周期，即20分钟
        Map<AlarmNode.AlarmIndicator, List<AlarmNode>> lastedAlarmNodesMap = new HashMap<>();
        // Both bounds are inclusive, and time entries outside the window are dropped completely.
        alarmNodeMap.entrySet().stream().filter(alarmNodesEntry -> {
            return alarmNodesEntry.getKey() >= minTime && alarmNodesEntry.getKey() <= maxTime;
        }).forEach(alarmNodeEntry -> {
            alarmNodeEntry.getValue().forEach(alarmNode -> {
                // Nodes from all kept times are merged by indicator, so one indicator seen at
                // several times yields a single list and later a single mark.
                lastedAlarmNodesMap.computeIfAbsent(alarmNode.getIndicator(), k -> new ArrayList<>()).add(alarmNode);
            });
        });
        return lastedAlarmNodesMap;
    }

    private Map<String, Map<Long, List<AlarmNode>>> getTopoAlarmNodes(ConnectionAlarmCacheData alarmCacheData,
        TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        Map<String, TopoAlarmData> topoAlarmDataMap = alarmCacheData.getAlarmData(topoLevel);
        // Returns null when the level has no alarm data or has no entry for this request's cache
        // key.
        if (MapUtils.isEmpty(topoAlarmDataMap)
            || topoAlarmDataMap.get(ConnectionAlarmUtil.getCacheKey(alarmCacheData, topoLevel, topoReq)) == null) {
            return null;
        }

        TopoAlarmData topoAlarmData = topoAlarmDataMap.get(ConnectionAlarmUtil.getCacheKey(alarmCacheData,
                topoLevel, topoReq));
        // Also returns null when the PORT entry is missing or empty, so callers only ever receive
        // a non-empty map or null.
        if (MapUtils.isEmpty(topoAlarmData.getAlarmData().get(TopoAlarmData.AlarmType.PORT))) {
            return null;
        }
        return topoAlarmData.getAlarmData().get(TopoAlarmData.AlarmType.PORT);
    }
}
