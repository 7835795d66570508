/*
 * Sets the monitoring state of network elements, IP interfaces and TPs, given as sets of ids
 * grouped by resource type, in two places: inventory first, then the leased-line monitor table.
 * updateMonitorStatus takes one timestamp in seconds and passes it to both steps, so the inventory
 * models and the database rows carry the same start time. Ids whose type matches none of the three
 * known types are logged and dropped in both steps. If the inventory call throws, the exception
 * leaves updateMonitorStatus before the database step runs.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineMonitor;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.testcase.dao.LeasedLineMonitorDao;
import com.misara.srv.ipleasedline.testcase.deploy.utils.ConstructModelUtil;
import com.misara.srv.ipleasedline.testcase.utils.CommonResUtil;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PerfInstanceInvService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfInstanceServiceImpl.class);
    /**
     * Integer flags stored in the monitor record in place of the boolean that callers pass in.
     */
    private static final int MONITORED = 1;
    private static final int NOT_MONITORED = 0;
    @Autowired
    private LeasedLineMonitorDao leasedLineMonitorDao;

    /**
     * Turns isMonitored into MONITORED or NOT_MONITORED and also uses monitorStartTime as the
     * create and update time, so one call produces a record whose start, create and update times
     * are all equal.
     */
    private static LeasedLineMonitor buildLeasedLineMonitor(String resTypeId, String resInsId, String resNativeId,
                                                            boolean isMonitored, int monitorStartTime) {
        LeasedLineMonitor leasedLineMonitor = ConstructModelUtil.newLeasedLineMonitor(resTypeId,
                isMonitored ? MONITORED : NOT_MONITORED, resInsId, monitorStartTime, resNativeId);
        leasedLineMonitor.setCreateTime(monitorStartTime);
        leasedLineMonitor.setUpdateTime(monitorStartTime);
        return leasedLineMonitor;
    }

    /**
     * 更新端口、网元和TP实例的监控状态
     */
    public void updateMonitorStatus(Map<String, Set<String>> resLongIdByType, Map<String, String> longIdUUidMap, boolean isMonitored)
        throws ServiceException {
        // Whole seconds since the epoch, narrowed to int; for example, 1700000000123 ms becomes
        // 1700000000.
        int monitorStartTime = (int) (System.currentTimeMillis() / 1000);
        // 更新库存
        updateMonitorStatusToInv(resLongIdByType, longIdUUidMap, monitorStartTime);

        // 更新DB
        updateMonitorStatusToDb(isMonitored, resLongIdByType, longIdUUidMap, monitorStartTime);

        // Logged only after both steps have returned, so this line does not appear when the
        // inventory update throws.
        LOGGER.warn("updateNEOrTPMonitorStatus isMonitored:{}, res:{}", isMonitored, JsonUtil.toJson(resLongIdByType));
    }

    /**
     * 更新库存中的监控状态
     */
    private void updateMonitorStatusToInv(Map<String, Set<String>> resLongIdByType, Map<String, String> longIdUUidMap, int monitorStartTime)
        throws ServiceException {
        // All models of every type go into this one DataModel, so the inventory is sent a single
        // batch at the end instead of one request per type.
        DataModel updateDataModel = new DataModel();
        resLongIdByType.entrySet().stream().forEach(entry -> {
            // A checked ServiceException cannot leave the forEach lambda, so it is caught for each
            // type entry; a failure stops the rest of that entry's ids but the other types are
            // still processed.
            try {
                String resTypeId = entry.getKey();
                Set<String> resLongIds = entry.getValue();

                if (LeasedlineResType.NE.getValue().equals(resTypeId)) {
                    for (String longId : resLongIds) {
                        String commonUUID = longIdUUidMap.get(longId);
                        // An NE without a UUID in the map gets no inventory model; the database
                        // step below does not apply this check.
                        if (commonUUID == null || commonUUID.isEmpty()) {
                            LOGGER.error("1902--commonuuid is Empty");
                            continue;
                        }
                        updateDataModel.addInventory(CommonResUtil.generateNeMonitorModel
                                (longId, longIdUUidMap.get(longId), monitorStartTime));
                    }
                } else if (LeasedlineResType.IPINTERFACE.getValue().equals(resTypeId)) {
                    //resLongIds: 端口longId集合。  longIdUUidMap: longId->uuid
                    for (String longId : resLongIds) {
                        String commonUUID = longIdUUidMap.get(longId);
                        if (commonUUID == null || commonUUID.isEmpty()) {
                            LOGGER.error("1902--commonuuid is Empty");
                            continue;
                        }
                        updateDataModel.addInventory(CommonResUtil.generateIpInfMonitorModel
                                (longId, longIdUUidMap.get(longId), monitorStartTime));
                    }
                } else if (LeasedlineResType.TP.getValue().equals(resTypeId)) {
                    //resLongIds  下发的tp uuid集合
                    for (String longId : resLongIds) {
                        // TP ids are used as they are, with no UUID lookup and no check against
                        // the map.
                        updateDataModel.addInventory(CommonResUtil.generateTpMonitorModel
                                (longId, monitorStartTime));
                    }
                } else {
                    LOGGER.error("unsupported resTypeId: {} when updateMonitorStatusToInv", resTypeId);
                }
            } catch (ServiceException e) {
                LOGGER.error("updateMonitorStatusToInv error", e);
            }
        });

        LOGGER.warn("udpateDataModel is {}", JsonUtil.toJson(updateDataModel));
        // Called even when no model was added, for example when the map is empty or every UUID was
        // missing.
        LeasedLineInvUtils.updateGPInv(updateDataModel);
    }

    /**
     * 更新DB
     */
    private void updateMonitorStatusToDb(boolean isMonitored, Map<String, Set<String>> resLongIdByType,
                                         Map<String, String> longIdUUidMap, int monitorStartTime) {

        // Unlike the inventory step, an empty map ends here and nothing is written to the
        // database.
        if (resLongIdByType.isEmpty()) {
            LOGGER.error("resLongIdByType is Empty");
            return;
        }
        List<LeasedLineMonitor> leasedLineMonitors = new LinkedList<>();
        resLongIdByType.entrySet().stream().forEach(entry -> {
            String resTypeId = entry.getKey();
            Set<String> resLongIds = entry.getValue();
            if (LeasedlineResType.NE.getValue().equals(resTypeId)) {
                for (String longId : resLongIds) {
                    // The UUID comes from the map unchecked, so an id with no entry is built with
                    // a null native id rather than skipped.
                    leasedLineMonitors.add(buildLeasedLineMonitor
                            (LeasedlineResType.NE.getValue(), longId, longIdUUidMap.get(longId), isMonitored, monitorStartTime));
                }
            } else if (LeasedlineResType.IPINTERFACE.getValue().equals(resTypeId)) {
                //resLongIds: 端口longId集合。  longIdUUidMap: longId->uuid
                for (String longId : resLongIds) {
                    leasedLineMonitors.add(buildLeasedLineMonitor
                            (LeasedlineResType.IPINTERFACE.getValue(), longId, longIdUUidMap.get(longId), isMonitored, monitorStartTime));
                }
            } else if (LeasedlineResType.TP.getValue().equals(resTypeId)) {
                //resLongIds  下发的tp uuid集合
                for (String longId : resLongIds) {
                    // Looks up the same longId to UUID map as the other types, even though the TP
                    // ids are already UUIDs; an id that is not in the map gives a null native id.
                    leasedLineMonitors.add(buildLeasedLineMonitor
                            (LeasedlineResType.TP.getValue(), longId, longIdUUidMap.get(longId), isMonitored, monitorStartTime));
                }
            } else {
                LOGGER.error("unsupported resTypeId: {} when updateMonitorStatusToInv", resTypeId);
            }
        });
        // One batch call writes all records built above, whatever their type, whether the rows are
        // new or already exist.
        leasedLineMonitorDao.batchAddOrUpdateMointors(leasedLineMonitors);
    }

}
