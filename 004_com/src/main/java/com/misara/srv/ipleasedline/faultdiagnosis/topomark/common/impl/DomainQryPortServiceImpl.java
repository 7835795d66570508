/*
 * Fetches performance rows for physical ports from a domain controller and groups them by port
 * native id. qryResId builds one TopoPortRelation per native-id group and asks the controller for
 * the resource-instance ids of the ports and their NEs. The interface and optical queries then use
 * those relations to build requests and send them through queryPerfDataFromCtrl. They re-key the
 * returned rows from resource-instance id back to native id through getResIdToNativeId. Optical
 * rows whose two current values lie strictly inside the preset bounds are removed before grouping,
 * and a ServiceException from the controller is logged rather than rethrown.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.common.utils.DomainAlarmQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmIndicators;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.ConnectionAlarmUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoAlarmQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf.DomainQryPortService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 查询物理端口
 */
@Service
public class DomainQryPortServiceImpl implements DomainQryPortService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(DomainQryPortServiceImpl.class);

    /**
     * Returns a new LinkedList holding the response rows. A null response or a ServiceException
     * gives an empty list. The list is mutable, which filterNormalLimitDatas depends on when it
     * removes rows from it.
     */
    private List<DataRow> queryPerfDataFromCtrl(NBIHistoryDQRequest request, String ctrlId) {
        LOGGER.warn("domain alarm query from ctrl {}, request: {}", ctrlId, JsonUtil.toJson(request));
        List<DataRow> result = new LinkedList<>();
        try {
            NBIHistoryDQResponse response = DomainAlarmQryUtil.qryAlarm(ctrlId, request);
            if (response != null) {
                result.addAll(response.getRows());
            }
        } catch (ServiceException e) {
            LOGGER.error("queryPerf form ctrl {} failed!", ctrlId);
        }
        return result;
    }

    /**
     * 从域控获取接口的性能数据
     * @param topoPortRelations 物理端口的拓扑树关系
     * @param topoReq 拓扑树请求
     * @return 接口性能数据
     */
    @Override
    public Map<String, List<DataRow>> queryInterfaceFromCtrl(List<TopoPortRelation> topoPortRelations,
        ConnectionTopoReq topoReq, String ctrlId) {
        // A single request covers every relation of this controller, whereas the optical query
        // sends one request per relation.
        NBIHistoryDQRequest interfaceRequest = DomainTopoAlarmQryUtil.buildInterfaceRequest(topoReq, topoPortRelations);
        List<DataRow> overLimitDataRows = queryPerfDataFromCtrl(interfaceRequest, ctrlId);
        LOGGER.warn("qryDomainAlarm: 2080 overLimitDataRows is {}", JsonUtil.toJson(overLimitDataRows));

        // 得到资源实例ID到原生ID的转换
        Map<String, String> resIdNativeId = getResIdToNativeId(topoPortRelations);
        return filterInterfaceDataMap(overLimitDataRows, resIdNativeId);
    }

    /**
     * Keeps only rows whose attribute list has exactly as many entries as BASIC_PROPERTIES and
     * reads the resource-instance id at the position RES_INS_ID holds in that list. For example,
     * if RES_INS_ID is third in BASIC_PROPERTIES, attribute index 2 is read. The row is grouped
     * under the native id mapped from that value, and a value with no mapping groups under a null
     * key, which HashMap accepts.
     */
    private Map<String, List<DataRow>> filterInterfaceDataMap(List<DataRow> overLimitDataRows,
        Map<String, String> resId2PortId) {
        Map<String, List<DataRow>> overDataMap = new HashMap<>();
        overLimitDataRows.forEach(overLimitRow -> {
            // 过滤掉属性残缺的数据
            int resInsIdIndex = AlarmIndicators.BASIC_PROPERTIES.indexOf(DataField.RES_INS_ID.getValue());
            // Matching the sizes keeps resInsIdIndex inside the attribute list, so the get below
            // cannot run past its end.
            if (overLimitRow.getAttribtue().size() == AlarmIndicators.BASIC_PROPERTIES.size()) {
                String resInsId = (String) overLimitRow.getAttribtue().get(resInsIdIndex);
                overDataMap.computeIfAbsent(resId2PortId.get(resInsId), k -> new LinkedList<>()).add(overLimitRow);
            } else {
                LOGGER.error("lost some properties(size is {}), this should not happen",
                    overLimitRow.getAttribtue().size());
            }
        });
        LOGGER.warn("[InterfacePerf] 2080 perf data is {}", JsonUtil.toJson(overDataMap));
        return overDataMap;
    }

    /**
     * 从域控获取光片的性能数据
     * @param topoPortRelations 物理端口的拓扑树关系
     * @param topoReq 拓扑树请求
     * @return 光片性能数据
     */
    @Override
    public Map<String, List<DataRow>> queryOpticalFromCtrl(List<TopoPortRelation> topoPortRelations,
        ConnectionTopoReq topoReq, String ctrlId) {
        // Filled from a parallel stream while the map is a plain HashMap and the lists are
        // LinkedLists, so every write here is made while holding the map's lock.
        Map<String, List<DataRow>> overDatasMap = new HashMap<>();
        // Each relation gets its own optical request, and the requests run in parallel. Rows are
        // first grouped by tpResId and only translated to native ids afterwards.
        topoPortRelations.parallelStream().forEach(topoPortRelation -> {
            NBIHistoryDQRequest opticalRequest = DomainTopoAlarmQryUtil.buildOpticalRequest(topoReq,
                topoPortRelation);
            List<DataRow> rowOptical = queryPerfDataFromCtrl(opticalRequest, ctrlId);
            // 去除正常范围内的数据
            filterNormalLimitDatas(rowOptical);
            synchronized (overDatasMap) {
                overDatasMap.computeIfAbsent(topoPortRelation.getTpResId(), k -> new LinkedList<>()).addAll(rowOptical);
            }
        });
        // 得到资源实例ID到原生ID的转换
        Map<String, String> resIdNativeId = getResIdToNativeId(topoPortRelations);
        LOGGER.warn("query Optical FromCtrl: 1060: overLimitDataRows is {}", overDatasMap);
        return filterOpticalDataMap(overDatasMap, resIdNativeId);
    }
    //去除正常范围内的数据
    private void filterNormalLimitDatas(List<DataRow> opticalRows) {
        // A row is removed only when both current values lie strictly between their low and high
        // bounds, so a value equal to a bound keeps the row. Example: rxLow -10, rxHigh 0, rxCur
        // -10 gives compareTo 0, which is not greater than 0, so the row stays. The bounds are
        // looked up by the property codes passed to buildDecimal.
        opticalRows.removeIf(row -> {
            // 当前值在预置的高低值范围内时，将数据移除
            BigDecimal rxHigh = buildDecimal("1017", row);
            BigDecimal rxLow =buildDecimal("1018", row);
            BigDecimal txHigh = buildDecimal("1020", row);
            BigDecimal txLow = buildDecimal("1021", row);
            // The first two indicators supply the current values in this order, and buildDecimal
            // supplies the bounds. A value that is not a decimal string makes the BigDecimal
            // constructor throw NumberFormatException, which ends the whole removeIf.
            BigDecimal rxCur = new BigDecimal(row.getIndicators().get(0).getValues());
            BigDecimal txCur = new BigDecimal(row.getIndicators().get(1).getValues());
            return rxCur.compareTo(rxLow) >0 && rxCur.compareTo(rxHigh) < 0
                && txCur.compareTo(txLow)> 0 && txCur.compareTo(txHigh)< 0;
        });
    }
    //生成大数据类型的数据
    private BigDecimal buildDecimal(String value, DataRow row) {
        // Finds the position of the given code in IP_OPTICAL_PORT_PROPERTIES and parses the
        // attribute at that same position as a BigDecimal.
        return new BigDecimal((String) row.getAttribtue()
            .get(AlarmIndicators.IP_OPTICAL_PORT_PROPERTIES.indexOf(value)));
    }

    /**
     * Drops rows whose attribute count differs from IP_OPTICAL_PORT_PROPERTIES and regroups the
     * rest under the native id mapped from each tpResId key. Keys that map to the same native id
     * merge into one list.
     */
    private Map<String, List<DataRow>> filterOpticalDataMap(Map<String, List<DataRow>> overLimitDataRowMap,
        Map<String, String>resId2PortId) {
        Map<String, List<DataRow>> overLimitPortPerfDataMap = new HashMap<>();
        overLimitDataRowMap.forEach((tpRealResId, overLimitDataRows) -> {
            overLimitDataRows.forEach(row -> {
                if (row.getAttribtue().size() == AlarmIndicators.IP_OPTICAL_PORT_PROPERTIES.size()) {
                    overLimitPortPerfDataMap.computeIfAbsent(resId2PortId.get(tpRealResId), k -> new LinkedList<>())
                        .add(row);
                } else {
                    LOGGER.error("lost some properties(size is {}), this should not happen", row.getAttribtue().size());
                }
            });
        });
        return overLimitPortPerfDataMap;
    }

    /**
     * 对域控的ID进行转换
     * 域控的接口和设备查询接口送入的id应该填写实例id
     * 因此先将原生id换成资源实例id
     * @param l3PortMap 按接口原生id分组的三层拓扑接口
     * @param ctrlId 控制器ID
     * @return 接口的原生id和资源id
     */
    @Override
    public List<TopoPortRelation> qryResId(Map<String, List<TopoPort>> l3PortMap, String ctrlId) {
        // 构建物理端口的拓扑关系
        List<TopoPortRelation> topoPortRelations = getTopoPortRelations(l3PortMap);

        // 实例id查询，并给原映射填入resId
        try {
            // Port native ids are resolved as IPINTERFACE resources, then NE native ids as NE
            // resources. If the first lookup throws, the NE lookup is skipped too, and the
            // relations are returned with only what was filled before the exception.
            Map<String, String> tpNativeResMap = DomainAlarmQryUtil.qryResInsIdByNativeId(ctrlId,
                LeasedlineResType.IPINTERFACE.getValue(),
                topoPortRelations.stream().map(TopoPortRelation::getTpNativeId).collect(Collectors.toList()));
            ConnectionAlarmUtil.fillTpResRelation(topoPortRelations, tpNativeResMap);
            Map<String, String> neNativeResMap = DomainAlarmQryUtil.qryResInsIdByNativeId(ctrlId,
                LeasedlineResType.NE.getValue(),
                topoPortRelations.stream().map(TopoPortRelation::getNeNativeId).collect(Collectors.toList()));
            ConnectionAlarmUtil.fillNeResRelation(topoPortRelations, neNativeResMap);
        } catch (ServiceException e) {
            LOGGER.error("queryIdMap form ctrl {} failed!", ctrlId);
        }

        LOGGER.warn("portNativeIdToResId: topoPortRelationMap is {}", JsonUtil.toJson(topoPortRelations));
        return topoPortRelations;
    }

    /**
     * Creates one relation per map key, taking the NE native id, name and id from the first port
     * of that group. Each group list must be non-empty, otherwise get(0) throws
     * IndexOutOfBoundsException.
     */
    private List<TopoPortRelation> getTopoPortRelations(Map<String, List<TopoPort>> l3PortMap) {
        List<TopoPortRelation> topoPortRelations = new ArrayList<>();
        l3PortMap.forEach((tpNativeId, topoPorts) -> {
            TopoPortRelation topoPortRelation = new TopoPortRelation();
            topoPortRelation.setTpNativeId(tpNativeId);
            topoPortRelation.setNeNativeId(
                (String) topoPorts.get(0).getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue()));
            topoPortRelation.setTpName(topoPorts.get(0).getName());
            topoPortRelation.setId(topoPorts.get(0).getId());
            topoPortRelations.add(topoPortRelation);
        });
        return topoPortRelations;
    }

    /**
     * The map is keyed by tpResId, so relations sharing a resource id collapse into one entry, and
     * the last relation's native id wins. A relation whose tpResId is unset puts its native id
     * under a null key.
     */
    private Map<String, String> getResIdToNativeId(List<TopoPortRelation> topoRelations) {
        Map<String, String> resIdNativeId = new HashMap<>();
        topoRelations.forEach(topoPortRelation -> resIdNativeId.put(topoPortRelation.getTpResId(),
            topoPortRelation.getTpNativeId()));
        return resIdNativeId;
    }
}
