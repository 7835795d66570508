/*
 * Turns out-of-range optical rows from domain controllers into PORT_OPTICAL_OVERLOAD nodes in a
 * shared TopoAlarmData. Controllers are queried in parallel through DomainQryPortService, and rows
 * are written under the lock on topoAlarmData for every L3 port matching a row's native id. Each
 * row marks its own time id. When the request period is MINUTE_5, it also marks two later time
 * ids, spaced by the scaled period interval.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.AlarmNode;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoAlarmUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf.DomainQryPortService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf.PortProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查询光片告警
 *
 */
@Service("opticalProcessService")
public class OpticalProcessServiceImpl implements PortProcessService {
    /**
     * Factors that turn Period.MINUTE_5.getInterval() into the offsets added to a row's time id.
     */
    private static final long THOUSAND = 1000;
    private static final long TWO = 2;
    @Autowired
    private DomainQryPortService domainQryPortService;

    @Override
    public void processInterfaceAlarm(TopoAlarmData topoAlarmData, Map<String, Map<String, List<TopoPort>>> l3PortMap,
        Map<String, List<TopoPortRelation>> topoRelationMap, ConnectionTopoReq topoReq) {
        // Only the writes into topoAlarmData are synchronized; queries for different controllers
        // overlap.
        topoRelationMap.entrySet().parallelStream().forEach(ctrlId2Topo -> {
            Map<String, List<DataRow>> dataRowMaps = domainQryPortService.queryOpticalFromCtrl(ctrlId2Topo.getValue(),
                topoReq, ctrlId2Topo.getKey());
            synchronized (topoAlarmData) {
                fillSinglePortAlarm(topoAlarmData, dataRowMaps, l3PortMap.get(ctrlId2Topo.getKey()), topoReq);
            }
        });
    }

    /**
     * Every port sharing a native id receives every row of that id. l3PortMap must hold an entry
     * for each native id in the row map.
     */
    private void fillSinglePortAlarm(TopoAlarmData topoAlarmData, Map<String, List<DataRow>> overLimitDataRowMap,
        Map<String, List<TopoPort>> l3PortMap, ConnectionTopoReq topoReq) {
        overLimitDataRowMap.forEach((tpNativeId, dataRows) -> {
            List<TopoPort> l3ports = l3PortMap.get(tpNativeId);
            l3ports.forEach(port -> {
                Map<Long, List<AlarmNode>> portAlarmNodes = (Map) ((Map) topoAlarmData.getAlarmData()
                    .computeIfAbsent(TopoAlarmData.AlarmType.PORT, k -> new HashMap<>()))
                    .computeIfAbsent(port.getId(), (Function<String, Map>) k -> new HashMap<>());
                dataRows.forEach(row -> fillAlarmNodeByRow(portAlarmNodes, row, port, topoReq));
            });
        });
    }

    /**
     * Example: with an interval of 300, the offsets are 0, 300000 and min(600000,
     * getTimeAxisEndTime()), so one row can produce three nodes. For any other period only offset
     * 0 is used.
     */
    private void fillAlarmNodeByRow(Map<Long, List<AlarmNode>> portAlarmNode, DataRow row, TopoPort l3port,
        ConnectionTopoReq topoReq) {
        fillAlarmNode(portAlarmNode, row, l3port, 0);
        if (topoReq.getPeriod().equals(Period.MINUTE_5.getFlag())) {
            fillAlarmNode(portAlarmNode, row, l3port, Period.MINUTE_5.getInterval() * THOUSAND);
            // The cap is applied to the offset itself, not to the resulting time id.
            fillAlarmNode(portAlarmNode, row, l3port,
                    Math.min(Period.MINUTE_5.getInterval() * THOUSAND * TWO, topoReq.getTimeAxisEndTime()));
        }
    }

    /**
     * The node's value is always 0, and the row only decides which time slot it lands in. Each
     * call appends a new node, so repeated rows at the same time produce repeated nodes.
     */
    private void fillAlarmNode(Map<Long, List<AlarmNode>> portAlarmNode, DataRow row, TopoPort l3port, long offset) {
        AlarmNode oneAlarm = new AlarmNode(l3port.getId(), DomainTopoAlarmUtil.getLocation(l3port),
            AlarmNode.AlarmIndicator.PORT_OPTICAL_OVERLOAD, 0D,
            Integer.parseInt((String) l3port.getEntity().get(TopoEntityKey.ORDER.getValue())));
        portAlarmNode.computeIfAbsent(DomainTopoUtil.getTimeIdFromStr(row.getTime()) + offset,
            k -> new ArrayList<>()).add(oneAlarm);
    }
}
