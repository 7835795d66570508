/*
 * Keeps the monitoring state of leased-line test cases in step between the inventory store and the
 * monitor table. The connection/segment, leased-line and tenant updates each build an
 * InventoryModel keyed by resource type and id, wrap it in a DataModel and push it through
 * LeasedLineInvUtils.updateGPInv; they then save a matching LeasedLineMonitor row through the DAO.
 * updateMonitorRes works differently: it first refreshes the local test-case cache through
 * TestMgrUtil, then derives a monitor flag from that cache or from the test status, and finally
 * registers the line in the monitor cache. Timestamps are epoch seconds truncated to int.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineMonitor;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.ipleasedline.testcase.dao.LeasedLineMonitorDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.UpdateResService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.ConstructModelUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineMonitorState;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;
import com.misara.srv.ipleasedline.testcase.utils.DataModelUtil;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;
import com.misara.srv.ipleasedline.testcase.utils.MonitorResUtil;
import com.misara.srv.ipleasedline.testcase.utils.TestMgrUtil;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 更新测试资源
 */

@Service
public class UpdateResServiceImpl implements UpdateResService {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateResServiceImpl.class);

    /**
     * An old monitor start time below this is treated as unset. When monitoring is switched on
     * (monitor == 1), it is replaced with the current time. For example, an old value of 0 or 5000
     * is replaced, while 20000 is kept.
     */
    private static final int MAX_TIME = 10000;
    /**
     * This is compared with the ordinal of the cached LeasedLineTestStatus, so the result depends
     * on the declaration order of that enum.
     */
    private static final int RUNNING_STATUS = 3;

    @Autowired
    private LeasedLineMonitorDao leasedLineMonitorDao;

    @Override
    public void updateConnectionOrSegmentDomainUuidModel(LeasedLineTest leasedLineTest) throws ServiceException{
        // The type id defaults to 3020 and becomes 2040 for Y1731 tests. The same value goes into
        // the inventory INSTANCE_ID property and into the monitor row's test case type id.
        int srcResType = 3020;
        if (leasedLineTest instanceof LeasedLineY1731Test){
            srcResType = 2040;
        }
        // The conversion goes by constant name. valueOf throws IllegalArgumentException when
        // MonitorModel has no constant of that name, and a null monitor model throws
        // NullPointerException.
        MonitorModel monitorModel = MonitorModel.valueOf(leasedLineTest.getMonitorModel().name());
        InventoryModel invModel = null;
        LeasedLineMonitor leasedLineMonitor;
        // Seconds since the epoch. The same value is used for both the update time and the create
        // time of the monitor row.
        int currentTime = (int) (System.currentTimeMillis()/1000);
        switch (monitorModel) {
            case E2E:
                // E2E tests are recorded on the connection resource, with the connection id used
                // as both identifiers. The monitor row carries only the domain uuid and the type
                // id as test data.
                invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.CONNECTION, leasedLineTest.getConnectionId(), leasedLineTest.getConnectionId());
                invModel.addProperty(CONNECTION.COMMONUUID, leasedLineTest.getDomainSrcTestUuid());
                invModel.addProperty(CONNECTION.INSTANCE_ID, String.valueOf(srcResType));
                leasedLineMonitor = ConstructModelUtil.newLeasedLineMonitor(
                        LeasedlineResType.CONNECTION.getValue(),
                        -1,
                        leasedLineTest.getConnectionId(),
                        0,
                        "");
                leasedLineMonitor.setDomainSrcTestUuid(leasedLineTest.getDomainSrcTestUuid());
                leasedLineMonitor.setTestCaseTypeId(srcResType);
                leasedLineMonitor.setUpdateTime(currentTime);
                leasedLineMonitor.setCreateTime(currentTime);
                break;
            case SEGMENT:
                // SEGMENT tests are recorded on the source segment, keyed by the source segment
                // id.
                invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.SEGMENT, leasedLineTest.getSrcSegmentId(), leasedLineTest.getSrcSegmentId());
                invModel.addProperty(SEGMENT.COMMONUUID, leasedLineTest.getDomainSrcTestUuid());
                invModel.addProperty(SEGMENT.INSTANCE_ID, String.valueOf(srcResType));
                leasedLineMonitor = ConstructModelUtil.newLeasedLineMonitor(
                        LeasedlineResType.SEGMENT.getValue(),
                        -1,
                        leasedLineTest.getSrcSegmentId(),
                        0,
                        "");
                leasedLineMonitor.setDomainSrcTestUuid(leasedLineTest.getDomainSrcTestUuid());
                leasedLineMonitor.setTestCaseTypeId(srcResType);
                leasedLineMonitor.setUpdateTime(currentTime);
                leasedLineMonitor.setCreateTime(currentTime);
                break;
            default:
                // Any other monitor model is rejected before anything is written.
                throw new ServiceException("Illeagle Arguments monitorModel");
        }

        // The inventory model is written first, then the monitor row is saved.
        DataModel updateDataModel = new DataModel();
        updateDataModel.addInventory(invModel);
        // If this write throws, the exception propagates and the monitor row below is not saved.
        LeasedLineInvUtils.updateGPInv(updateDataModel, false);
        leasedLineMonitorDao.addOrUpdateMointor(leasedLineMonitor);
    }

    @Override
    public void updateMonitorRes(LeasedLineTest leasedLineTest) throws ServiceException {
        // Delegates with isDeleted set to false, so the flag is derived purely from the cache or
        // from the test status.
        updateMonitorRes(leasedLineTest, false);
    }

    @Override
    public void updateMonitorRes(LeasedLineTest leasedLineTest, boolean isDeleted) throws ServiceException {
        //更新本地缓存
        TestMgrUtil.updateLeasedLineTestCases(leasedLineTest, isDeleted);
        int monitor;
        if (MonitorModel.E2E.equals(leasedLineTest.getMonitorModel())){
            // E2E state is read from the cache updated just above. Calling this before that update
            // would see stale test statuses.
            monitor = calcConnectionMonitorState(leasedLineTest);
        } else {
            //如果测试状态正常
            if (LeasedLineTestStatus.RUNNING.equals(leasedLineTest.getTestStatus())){
                monitor = LeasedLineMonitorState.IS_MONITOR.getValue();
            } else {
                monitor = LeasedLineMonitorState.NOT_MONITOR.getValue();
            }
        }

        // A deleted test always clears the flag, whatever its status or its cached state.
        if (isDeleted){
            monitor = LeasedLineMonitorState.NOT_MONITOR.getValue();
        }
        LOGGER.warn("test Status {}, isDelete {}, leasedLineTest {}, monitor {}",
                leasedLineTest.getTestStatus(),
                isDeleted,
                JsonUtil.toJson(leasedLineTest),
                monitor);

        // The built model receives both the flag and the deletion marker. The line is added to the
        // monitor cache only if the inventory write does not throw.
        DataModel updateDataModel = MonitorResUtil.builderMonitorModel(leasedLineTest, monitor ,isDeleted);
        LeasedLineInvUtils.updateGPInv(updateDataModel, false);
        MonitorResUtil.addMonitorCache(leasedLineTest.getLeasedLineId(), leasedLineTest.getTenantId());
    }

    @Override
    public void updateLeasedLineMonitorModel(String leasedLineId, int monitor, int segmentMonitor,
                                             int e2eMonitor, int oldMonitorStartTime) {
        LOGGER.warn("updateLeasedLineMonitorModel leasedlineId {}, monitor {}, segment {}, e2e {}",
                leasedLineId, monitor, segmentMonitor, e2eMonitor);
        DataModel updateDataModel = new DataModel();
        // The leased line is keyed by its own id on both identifiers. The overall, segment and E2E
        // flags are written together.
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.LEASEDLINE, leasedLineId, leasedLineId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitor);
        invModel.addProperty(LEASEDLINE.SEGMENT_MONITORED_STATUS, segmentMonitor);
        invModel.addProperty(LEASEDLINE.E2E_MONITORED_STATUS, e2eMonitor);
        int currentTime = (int) (System.currentTimeMillis()/1000);
        int monitorStartTime = oldMonitorStartTime;
        // Start time is stamped only when monitoring is on and the old value is under MAX_TIME.
        // When monitor is 0, the old start time is kept for the monitor row and no start time
        // property is written to inventory.
        if (monitor == 1 && oldMonitorStartTime < MAX_TIME){
            monitorStartTime = currentTime;
            LOGGER.warn("Modify Monitor Start Time {}s", currentTime);
            invModel.addProperty(LEASEDLINE.MONITOR_START_TIME, currentTime);
        }

        // A ServiceException is logged and swallowed, so callers are not told about the failure. A
        // failed inventory write also skips the DAO save.
        try {
            updateDataModel.addInventory(invModel);
            LeasedLineInvUtils.updateGPInv(updateDataModel, false);
            // The monitor row gets the same start time as the inventory (new or old), so both
            // stores agree.
            LeasedLineMonitor leasedLineMonitor = ConstructModelUtil.newLeasedLineMonitor(LeasedlineResType.LEASEDLINE.getValue(),
                    monitor, leasedLineId, monitorStartTime, "");
            leasedLineMonitor.setE2eMonitoredStatus(e2eMonitor);
            leasedLineMonitor.setSegmentMonitoredStatus(segmentMonitor);
            leasedLineMonitor.setUpdateTime(currentTime);
            leasedLineMonitor.setCreateTime(currentTime);

            leasedLineMonitorDao.addOrUpdateMointor(leasedLineMonitor);
        } catch (ServiceException e) {
            LOGGER.error("Modify Monitor Status Failed ", e);
        }
    }

    @Override
    public void updateTenantMonitorModel(String tenantId, int monitor, int oldMonitorStartTime) {
        // This is the tenant counterpart of updateLeasedLineMonitorModel, without segment or E2E
        // flags.
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TENANT, tenantId, tenantId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitor);

        DataModel updateDataModel = new DataModel();
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int monitorStartTime = oldMonitorStartTime;
        // Same rule as for leased lines: a start time under MAX_TIME is replaced with the current
        // time only when monitoring is switched on.
        if (monitor == 1 && oldMonitorStartTime < MAX_TIME) {
            monitorStartTime = currentTime;
            LOGGER.warn("Modify Monitor Start Time {}s", monitorStartTime);
            invModel.addProperty(TENANT.MONITOR_START_TIME, monitorStartTime);
        }

        // As above, a ServiceException is logged rather than rethrown, and an inventory failure
        // skips the monitor row.
        try {
            updateDataModel.addInventory(invModel);
            LeasedLineInvUtils.updateGPInv(updateDataModel, false);
            LeasedLineMonitor leasedLineMonitor = ConstructModelUtil.newLeasedLineMonitor(LeasedlineResType.TENANT.getValue(),
                    monitor, tenantId, monitorStartTime, "");
            leasedLineMonitor.setCreateTime(currentTime);
            leasedLineMonitor.setUpdateTime(currentTime);
            leasedLineMonitorDao.addOrUpdateMointor(leasedLineMonitor);
        } catch (ServiceException e) {
            LOGGER.error("Modify Tenant Monitor Status Failed ", e);
        }
    }

    /**
     * Returns IS_MONITOR only when the cached E2E map for this test's connection contains the test
     * id and the stored status ordinal equals RUNNING_STATUS. A null result, a missing or empty
     * E2E map, an absent id or any other status gives NOT_MONITOR. For example, a map {7 → status
     * with ordinal 3} with test id 7 yields IS_MONITOR.
     */
    private int calcConnectionMonitorState(LeasedLineTest leasedLineTest) {
        Map<MonitorModel, Map<Long, LeasedLineTestStatus>> testCases = TestMgrUtil.getTestCaseByConnectionId(leasedLineTest);
        if (null != testCases && !MapUtils.isEmpty(testCases.get(MonitorModel.E2E))){
            // The lambda parameter named status actually receives the map keys, which are test
            // ids, and compares them with this test's id.
            if (testCases.get(MonitorModel.E2E).keySet().stream()
                    .anyMatch(status -> status.equals(leasedLineTest.getId()))){
                if (testCases.get(MonitorModel.E2E)
                        .get(leasedLineTest.getId()).ordinal() == RUNNING_STATUS){
                    return LeasedLineMonitorState.IS_MONITOR.getValue();
                }
                return LeasedLineMonitorState.NOT_MONITOR.getValue();
            } else {
                return LeasedLineMonitorState.NOT_MONITOR.getValue();
            }
        } else {
            return LeasedLineMonitorState.NOT_MONITOR.getValue();
        }
    }

}
