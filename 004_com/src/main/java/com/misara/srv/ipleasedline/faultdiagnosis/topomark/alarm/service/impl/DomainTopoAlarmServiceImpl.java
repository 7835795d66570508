/*
 * Queries domain-level alarms from layer-3 ports rather than from links. Ports from all topologies
 * are grouped by controller id and native port id. Each controller's ports are then resolved to
 * port relations through DomainQryPortService. The interface and the optical PortProcessService
 * both write alarms into the shared TopoAlarmData, and the check result becomes true only when the
 * whole sequence finishes without a ServiceException.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.AlarmDataRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf.DomainQryPortService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf.PortProcessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * domain层次告警数据查询实现类
 *
 */
@Service("domainTopoAlarmService")
public class DomainTopoAlarmServiceImpl extends AbstractTopoAlarmServiceImpl {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainTopoAlarmServiceImpl.class);

    @Autowired
    private DomainQryPortService domainQryPortService;

    @Autowired
    @Qualifier("interfaceProcessService")
    private PortProcessService interfaceProcessService;

    @Autowired
    @Qualifier("opticalProcessService")
    private PortProcessService opticalProcessService;

    @Override
    protected void qryTopoAlarm(AlarmDataRsp alarmDataRsp, List<TopoData> topoDatas, ConnectionTopoReq topoReq) {
        try {
            Map<String, Map<String, List<TopoPort>>> l3PortMap = findL3portsMap(topoDatas);
            Map<String, List<TopoPortRelation>> topoPortRelationMap = getPortRelation(l3PortMap);
            // Both processors receive the same port map and relations and write into the same
            // TopoAlarmData; if the interface step throws, the optical step is skipped and the
            // check result is set to false.
            interfaceProcessService.processInterfaceAlarm(alarmDataRsp.getTopoAlarmData(), l3PortMap, topoPortRelationMap,
                topoReq);
            opticalProcessService.processInterfaceAlarm(alarmDataRsp.getTopoAlarmData(), l3PortMap, topoPortRelationMap,
                topoReq);
            alarmDataRsp.setCheckResult(true);
        } catch (ServiceException e) {
            LOGGER.error("[QryAlarm] Qry Domain Alarm failed, failed info is {}", e);
            alarmDataRsp.setCheckResult(false);
        }
    }

    /**
     * Makes one qryResId call per controller, keyed by controller id; every controller in the map
     * has at least one port, because findL3portsMap creates an entry only when it adds a port.
     */
    private Map<String, List<TopoPortRelation>> getPortRelation(
        Map<String, Map<String, List<TopoPort>>> l3PortMap) {
        // filled from a parallel stream, so the map must be thread-safe
        Map<String, List<TopoPortRelation>> topoPortRelationMap = Collections.synchronizedMap(new HashMap<>());
        l3PortMap.entrySet()
            .parallelStream()
            .forEach(
                ctrlToPorts ->
                    topoPortRelationMap.put(ctrlToPorts.getKey(),
                        domainQryPortService.qryResId(ctrlToPorts.getValue(), ctrlToPorts.getKey())));
        return topoPortRelationMap;
    }

    /**
     * Builds controller id -> native port id -> ports; for example, two ports with controller c1
     * and native id p1 end up in one list under c1 and p1, and a port missing either value is left
     * out.
     */
    private Map<String, Map<String, List<TopoPort>>> findL3portsMap(List<TopoData> topoDatas) {
        Map<String, Map<String, List<TopoPort>>> l3PortMap = new HashMap<>();
        topoDatas.forEach(
            topoData ->
                DomainTopoUtil.getL3TopoPorts(topoData).forEach(
                    topoPort -> {
                        // Entity values are cast to String, so a non-string value throws
                        // ClassCastException, which qryTopoAlarm does not catch because it handles
                        // only ServiceException.
                        String ctrlId = (String) topoPort.getEntity().get(TopoEntityKey.CTRL_ID.getValue());
                        String tpNativeId = (String) topoPort.getEntity().get(TopoEntityKey.TP_NATIVE_ID.getValue());
                        if (ctrlId != null && tpNativeId != null) {
                            l3PortMap.computeIfAbsent(ctrlId, k -> new HashMap<>())
                                .computeIfAbsent(tpNativeId, k -> new ArrayList<>())
                                .add(topoPort);
                        }
                    }));
        return l3PortMap;
    }
}
