/*
 * Turns interface performance rows from domain controllers into port alarm nodes inside a shared
 * TopoAlarmData. Each controller entry of topoRelationMap is processed in parallel: rows grouped
 * by interface native id are fetched through DomainQryPortService. Then, while holding the lock on
 * topoAlarmData, AlarmNodes are added under the PORT alarm type, the port id and the row's time
 * id. A single row can yield a traffic-overload node, a CRC node, both or neither, depending on
 * what DomainTopoAlarmUtil returns for it.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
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
 * 查询端口告警
 *
 */
@Service("interfaceProcessService")
public class InterfaceProcessServiceImpl implements PortProcessService {
    @Autowired
    private DomainQryPortService domainQryPortService;

    @Override
    public void processInterfaceAlarm(TopoAlarmData topoAlarmData, Map<String, Map<String, List<TopoPort>>> l3PortMap,
        Map<String, List<TopoPortRelation>> topoRelationMap, ConnectionTopoReq topoReq) throws ServiceException {
        // The controller query runs outside the lock, so controllers are queried concurrently, and
        // only the writes into topoAlarmData are serialized. l3PortMap and topoRelationMap are
        // both keyed by controller id.
        topoRelationMap.entrySet().parallelStream().forEach(ctrlId2Topo -> {
            Map<String, List<DataRow>> dataRowMaps = domainQryPortService.queryInterfaceFromCtrl(ctrlId2Topo.getValue(),
                topoReq, ctrlId2Topo.getKey());
            synchronized (topoAlarmData) {
                fillSinglePortAlarm(topoAlarmData, dataRowMaps, l3PortMap.get(ctrlId2Topo.getKey()));
            }
        });
    }

    /**
     * One native id can map to several L3 ports, and every port receives every row of that native
     * id. The nested maps run from alarm type to port id to time id to a list of nodes, and the
     * raw casts let computeIfAbsent create each level. l3PortMap must contain every native id
     * present in the row map, or l3ports is null.
     */
    private void fillSinglePortAlarm(TopoAlarmData topoAlarmData, Map<String, List<DataRow>> overLimitDataRowMap,Map<String, List<TopoPort>> l3PortMap) {
        overLimitDataRowMap.forEach((tpNativeId, dataRows) -> {
            List<TopoPort> l3ports = l3PortMap.get(tpNativeId);
            l3ports.forEach(port ->{
                Map<Long, List<AlarmNode>> portAlarmNode = (Map) ((Map) topoAlarmData.getAlarmData()
                    .computeIfAbsent(TopoAlarmData.AlarmType.PORT, k -> new HashMap<>()))
                    .computeIfAbsent(port.getId(), (Function<String, Map>) k -> new HashMap<>());
                dataRows.forEach(row -> fillAlarmNodeByRow(portAlarmNode, row, port));
            });
        });
    }

    /**
     * Both overload values are computed for the same port id and row. When both are present the
     * row adds two nodes to the same time-id list. The node order comes from parsing the port
     * entity's ORDER string, which throws NumberFormatException if that string is not an integer.
     */
    private void fillAlarmNodeByRow(Map<Long, List<AlarmNode>> portAlarmNode, DataRow row, TopoPort l3port) {
        Double bwuValue = DomainTopoAlarmUtil.getBWUOverLimitValue(l3port.getId(), row);
        Double crcValue = DomainTopoAlarmUtil.getCRCOverLimitValue(l3port.getId(), row);
        if (bwuValue == null && crcValue == null) {
            return;
        }
        if (bwuValue != null) {
            AlarmNode oneAlarm = new AlarmNode(l3port.getId(), DomainTopoAlarmUtil.getLocation(l3port),
                AlarmNode.AlarmIndicator.PORT_TRAFFIC_OVERLOAD, bwuValue,
                Integer.parseInt((String) l3port.getEntity().get(TopoEntityKey.ORDER.getValue())));
            // The time id is derived from the row's time string, so rows with equal times share
            // one list.
            portAlarmNode.computeIfAbsent(DomainTopoUtil.getTimeIdFromStr(row.getTime()),
                k -> new ArrayList<>()).add(oneAlarm);
        }
        if (crcValue != null) {
            AlarmNode oneAlarm = new AlarmNode(l3port.getId(), DomainTopoAlarmUtil.getLocation(l3port),
                AlarmNode.AlarmIndicator.PORT_CRC_OVERLOAD, crcValue,
                Integer.parseInt((String) l3port.getEntity().get(TopoEntityKey.ORDER.getValue())));
            portAlarmNode.computeIfAbsent(DomainTopoUtil.getTimeIdFromStr(row.getTime()),
                k -> new ArrayList<>()).add(oneAlarm);
        }
    }
}
