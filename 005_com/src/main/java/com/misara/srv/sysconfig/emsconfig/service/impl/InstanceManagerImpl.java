/*
 * Accepts requests to create or delete monitor instances and to test devices, and turns each valid
 * create or delete request into a task for a queue instead of doing the work inline. Each queued
 * request gets a session ID that is time based and strictly increasing, and an empty status record
 * is registered under that ID. The caller gets the ID back right away and can poll
 * getSessionStatus with it later. Test requests are not queued: they are checked and handed
 * straight to a new ProcessInterfaceimpl.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.model.MonitorInstanceRequest;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.MonitorInstanceManager;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.MonitorInstanceStatusMgr;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.ProcessInterfaceimpl;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.DeviceInfo;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.MonitorInstanceStatus;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.MonitorInstanceTask;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.TestRequest;
import com.misara.srv.sysconfig.emsconfig.service.inf.IInstanceManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name "iInstanceManager", so lookups by that name resolve to this
 * class.
 */
@Component("iInstanceManager")
public class InstanceManagerImpl implements IInstanceManager {

    private static final Logger LOGGER = OssLogFactory.getLog(InstanceManagerImpl.class);

    /**
     * Static, so every instance and thread shares one ID counter; its atomic update keeps
     * concurrent requests from receiving the same session ID.
     */
    private static final AtomicLong LAST_SESSION_ID = new AtomicLong();

    // static block is used to validate APP_SHARE_DIR
    static {
        // The check only logs a warning when the class loads; loading and later calls go ahead
        // either way.
        if(!Constants.APP_SHARE_DIR.contains("/opt/oss/share/NCE/TrafficCollectorService")){
            LOGGER.warn("APP_SHARE_DIR may not correct.");
        }
    }

    /**
     * Creation is never a forcible deletion, so false is always passed for that flag.
     */
    public MonitorInstanceResponse createMonitorInstance(MonitorInstanceRequest request) {
        LOGGER.info("Create monitor instance request received");
        return monitorInstanceProcess(request, Constants.MonitorInstanceTaskType.CREATE, false);
    }

    public MonitorInstanceResponse deleteMonitorInstance(MonitorInstanceRequest request, boolean isForcibleDeletionType) {
        LOGGER.info("Delete monitor instance request received");
        return monitorInstanceProcess(request, Constants.MonitorInstanceTaskType.DELETE, isForcibleDeletionType);
    }

    /**
     * Shared path for create and delete; only the task type and the forcible-deletion flag differ
     * between the two.
     */
    private MonitorInstanceResponse monitorInstanceProcess(MonitorInstanceRequest request,
                                                           Constants.MonitorInstanceTaskType taskType,
                                                           boolean isForcibleDeletionType){
        LOGGER.info("Received a monitor instance request: {}", LogMaskUtil.filterHiddernField(JsonUtil.toJson(request)));
        MonitorInstanceResponse response = new MonitorInstanceResponse();
        // A null request or an empty resource list ends here as finished with error code 100, and
        // no session ID or status record is created.
        if (null == request || CollectionUtils.isEmpty(request.getResInfoList())) {
            LOGGER.error("Request is invalid, resource info list cannot be empty");
            response.setFinished(true);
            response.setErrorCode(100);
            return response;
        }

        // Dispatch task to worker thread in queue
        long sessionID = LAST_SESSION_ID.accumulateAndGet(Calendar.getInstance().getTimeInMillis(),
                (prev, now) -> Math.max(prev + 1, now));
        // The status is registered before the task is queued and before the ID is returned.
        // Example: if the last ID was 1700 and the clock reads 1700, the new ID is 1701; if the
        // clock reads 1705, it is 1705.
        MonitorInstanceStatus sessionStatus = new MonitorInstanceStatus();
        MonitorInstanceStatusMgr.getInstance().addSessionStatus(sessionID, sessionStatus);
        // The session ID is the current time in milliseconds, raised past the last issued ID so
        // two requests within the same millisecond get different IDs.
        MonitorInstanceTask monitorTask = new MonitorInstanceTask(sessionID, taskType, request.isResEmpty());

        monitorTask.setResInfoList(request.getResInfoList());
        monitorTask.setIsPonInstance(request.getPonInstance());
        monitorTask.setForcibleDeletionType(isForcibleDeletionType);
        LOGGER.warn("Monitor Task Added to Q with time id ");
        MonitorInstanceManager.getInstance().addTaskToQueue(monitorTask);
        // Not finished means the work continues on the queue, and the response carries the session
        // ID as a string.
        response.setFinished(false);
        response.setSessionID(String.valueOf(sessionID));
        return response;
    }

    public MonitorInstanceResponse getSessionStatus(long sessionID) {
        return MonitorInstanceStatusMgr.getInstance().getSessionStatus(sessionID);
    }

    /**
     * An empty or null device list returns error code 100 without contacting anything.
     */
    public TestResponse testInstance(TestRequest oTestRequest, int iResSpecId) {
        LOGGER.info("Inside InstanceManagerImpl : testInstance, for resSpecId : {}", iResSpecId);
        TestResponse oTestResponse = new TestResponse();
        List<DeviceInfo> deviceInfoList = oTestRequest.getDeviceInfoList();
        if(null == deviceInfoList || deviceInfoList.isEmpty()) {
            LOGGER.error("Invalid request received for test instance request : {}", oTestRequest);
            oTestResponse.setErrorCode(100);
            return oTestResponse;
        }
        // A new ProcessInterfaceimpl is created for each call, so no state carries over between
        // tests.
        ProcessInterfaceimpl oProcessInterfaceimpl = new ProcessInterfaceimpl();
        return oProcessInterfaceimpl.sendRequestToInstanceManager(oTestRequest, iResSpecId);
    }
}
