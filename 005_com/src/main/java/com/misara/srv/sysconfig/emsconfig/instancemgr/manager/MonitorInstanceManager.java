/*
 * Queues monitor-instance tasks and works through them one at a time on the thread that calls run.
 * Each task is split into groups by resource type and an inner string key. Each group is turned
 * into a map from DeviceInfo to the Instance objects on that device, which ProcessInterfaceimpl
 * then sends on. Device details come from one of three places: defaults for forced deletion, an
 * inventory REST query plus an SNMP parameter lookup, or, for PON tasks, an EMS list plus
 * inventory queries. PTN resources also get Qx parameters and MIB indexes from an EMS response.
 * Each group's outcome and the task's combined error code go to MonitorInstanceStatusMgr under the
 * task's session ID, and the task queue is the only instance state.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.manager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.srv.sysconfig.emsconfig.instancemgr.AgentIntegrateService;
import com.huawei.misara.util.MonitorInstanceManagerUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.common.DevTypeMappingProperties;
import com.misara.srv.sysconfig.emsconfig.common.SysConfigProperties;
import com.misara.srv.sysconfig.emsconfig.controller.DsrcidManager;
import com.misara.srv.sysconfig.emsconfig.controller.PropertiesManager;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.DeviceInfo;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.Instance;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.LJBatchQueryResEntity;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.MonitorInstanceTask;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SnmpPara;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.ExtendedQxDevInfo;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonDevInfoEx;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonGetResDeviceInfoReq;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonGetResDeviceInfoRsp;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonResDevInfoItemEx;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonResItemDetailsEx;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonResourceDataEx;
import com.misara.srv.sysconfig.emsconfig.model.GPInvResponse;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Producer and consumer over one queue: addTaskToQueue puts tasks on the singleton's queue, and
 * run takes them off. Everything else is private helpers or static lookups that keep no state
 * between calls.
 */
public final class MonitorInstanceManager implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLog(MonitorInstanceManager.class);
    /**
     * Eager singleton created when the class loads. The constructor is private, so getInstance is
     * the only way to reach the queue.
     */
    private static final MonitorInstanceManager INSTANCE = new MonitorInstanceManager();
    /**
     * Key used both in the filterMap of inventory queries and to read the IP from each returned
     * record.
     */
    private static final String IP_ADDRESS = "ipAddress";
    /**
     * EMS ID given to instances whose resource carries an NE UUID, and to every instance built for
     * forced deletion.
     */
    private static final String LOCAL_EMS_ID = "1";
    /**
     * Value stored as isOnline on every DeviceInfo built for a forced-deletion task, in place of
     * the Constants.ONE set on looked-up devices.
     */
    private static final int FORCE_TYPE = 5;
    private static final int NUM_0 = 0;
    private static final int NUM_1 = 1;
    private static final int NUM_2 = 2;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    private static final int NUM_5 = 5;
    private static final int NUM_6 = 6;
    private static final int NUM_7 = 7;
    /**
     * Sent as sizePerPage with every getGPInv query, which sends no page number and reads the
     * response as a single result.
     */
    private static final int SIZE_PER_PAGE = 1000000;
    /**
     * SNMP version placed on default device infos. It is not one of the codes 0 to 3 in
     * SNMP_VERSION.
     */
    private static final int SNMP_DEFAULT_VERSION = 999;
    /**
     * Inventory path shared by getDeviceDetailsFromPuer and both getGPInv overloads.
     */
    private static final String GP_INV_URL =
            "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/-1/resspec/NE";
    /**
     * These three maps turn the text names found in SNMP inventory records into the integer codes
     * set on SnmpPara in assignSNMPPara. A name that is not listed makes get return null.
     */
    private static final Map<String, Integer> SNMP_PRIVIPROTOCOL;
    private static final Map<String, Integer> SNMP_AUTHPROTOCOL;
    public static final Map<String, Integer> SNMP_VERSION;

    static {
        // Each map is filled first and then wrapped as unmodifiable, so the public SNMP_VERSION
        // cannot be changed by callers.
        Map<String, Integer> privProtocolMap = new HashMap<String, Integer>();
        privProtocolMap.put("NA", NUM_0);
        privProtocolMap.put("NONE", NUM_1);
        privProtocolMap.put("DES3", NUM_2);
        privProtocolMap.put("AES128", NUM_3);
        privProtocolMap.put("AES192", NUM_4);
        privProtocolMap.put("AES256", NUM_5);
        privProtocolMap.put("DES56", NUM_6);
        privProtocolMap.put("AES512", NUM_7);
        SNMP_PRIVIPROTOCOL = Collections.unmodifiableMap(privProtocolMap);

        Map<String, Integer> authProtocolMap = new HashMap<String, Integer>();
        authProtocolMap.put("NA", NUM_0);
        authProtocolMap.put("NONE", NUM_1);
        authProtocolMap.put("HMAC_MD5", NUM_2);
        authProtocolMap.put("HMAC_SHA", NUM_3);
        authProtocolMap.put("SHA2_224", NUM_4);
        authProtocolMap.put("SHA2_256", NUM_5);
        authProtocolMap.put("SHA2_384", NUM_6);
        authProtocolMap.put("SHA2_512", NUM_7);
        SNMP_AUTHPROTOCOL = Collections.unmodifiableMap(authProtocolMap);

        Map<String, Integer> versionMap = new HashMap<String, Integer>();
        versionMap.put("SNMP_VERSION_V1", NUM_0);
        versionMap.put("SNMP_VERSION_V2C", NUM_1);
        versionMap.put("SNMP_VERSION_V2U", NUM_2);
        versionMap.put("SNMP_VERSION_V3", NUM_3);
        SNMP_VERSION = Collections.unmodifiableMap(versionMap);
    }

    /**
     * Unbounded queue: put in addTaskToQueue never waits for space, and take in run blocks until a
     * task arrives.
     */
    private final LinkedBlockingQueue<MonitorInstanceTask> monitorInstanceTaskQueue =
            new LinkedBlockingQueue<MonitorInstanceTask>();

    private MonitorInstanceManager() {

    }

    public static MonitorInstanceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never returns. An interrupt is logged and the loop keeps taking tasks, so the thread cannot
     * be stopped by interrupting it. Runtime exceptions from a group are caught in
     * processMonitorInstanceTask, so the loop keeps consuming the queue.
     */
    @Override
    public void run() {
        while (true) {
            try {
                // Blocks while the queue is empty, so the loop does not spin.
                MonitorInstanceTask monitorInsTask = monitorInstanceTaskQueue.take();
                LOGGER.info("Procession start for Monitor Ins Task time ID: {}",
                        monitorInsTask.getSessionID());
                processMonitorInstanceTask(monitorInsTask);
            } catch (InterruptedException exp) {
                LOGGER.error("Exception while processing the Inventory sync task Exp : {}", exp);
            }
        }
    }

    /**
     * A task with a null or empty resource list closes its session at once with 101. Otherwise
     * each group is processed in turn. The reported code is the last non-success code seen, so a
     * later failure replaces an earlier one. For example, group codes SUCCESS, X, SUCCESS report
     * X, and X then Y report Y. A RuntimeException in one group marks that group's resources as
     * failed, sets 101, and lets the next group run.
     */
    private void processMonitorInstanceTask(MonitorInstanceTask monitorInsTask) {
        if (null == monitorInsTask.getResInfoList() || monitorInsTask.getResInfoList().isEmpty()) {
            LOGGER.error("resource list null or Empty timeID : {} , Task Type : {}", monitorInsTask
                    .getSessionID(), monitorInsTask.getTaskType());
            MonitorInstanceStatusMgr.getInstance()
                    .updateSession(monitorInsTask.getSessionID(), null, 101, true);
            return;
        }
        int errorCode;
        Map<Integer, Map<String, List<MonitorInstance>>> mapResTypeResList =
                new HashMap<Integer, Map<String, List<MonitorInstance>>>();
        // The task fills this two-level map: resource type ID, then a string key, then the list of
        // monitor instances in that group.
        monitorInsTask.populateResTypeResourceMap(mapResTypeResList);
        Set<Map.Entry<Integer, Map<String, List<MonitorInstance>>>> entrySet =
                mapResTypeResList.entrySet();
        // Stays SUCCESS only when every group returns SUCCESS without throwing.
        errorCode = Constants.SUCCESS;
        for (Map.Entry<Integer, Map<String, List<MonitorInstance>>> entry : entrySet) {
            Set<Map.Entry<String, List<MonitorInstance>>> emsEntry = entry.getValue().entrySet();
            for (Map.Entry<String, List<MonitorInstance>> emsEntryList : emsEntry) {
                try {
                    int tempErrorCode = processMonitorInsReq(entry.getKey(), emsEntryList.getValue(),
                            monitorInsTask);
                    if (tempErrorCode != Constants.SUCCESS) {
                        errorCode = tempErrorCode;
                    }
                } catch (RuntimeException exp) {
                    LOGGER.error("Exception while processing the Inventory sync task exp : Exp {}", exp);
                    // Still reports the group's resources to the session, so a thrown exception
                    // does not leave them without a status.
                    updateSessionFailedRes(entry.getKey(), emsEntryList.getValue(),
                            monitorInsTask.getSessionID());
                    errorCode = 101;
                }
            }
        }
        // Sent once, after all groups have reported their own status through the two-argument
        // updateSession.
        MonitorInstanceStatusMgr.getInstance()
                .updateSession(monitorInsTask.getSessionID(), null, errorCode, true);
    }

    /**
     * updateSessionFailedRes
     *
     * @param iResType
     * @param lstmonitorInstanceRes
     * @param sessionID
     */
    private void updateSessionFailedRes(int iResType,
                                        List<MonitorInstance> lstmonitorInstanceRes, long sessionID) {
        LOGGER.error("Resource Processing failed need to update the session status with failed resource");
        List<MonitorInstanceResource> allResList = computeResources(lstmonitorInstanceRes);
        LOGGER.info("failed allResList size : {}", allResList.size());

        MonitorInstanceSession status = prepareOperationStatus(iResType, allResList, null);

        MonitorInstanceStatusMgr.getInstance().updateSession(sessionID, status);
    }

    /**
     * computeResources
     *
     * @param lstmonitorInstanceRes
     * @return
     */
    private List<MonitorInstanceResource> computeResources(
            List<MonitorInstance> lstmonitorInstanceRes) {
        LOGGER.info("start to computeResources.");
        List<MonitorInstanceResource> resList = new ArrayList<MonitorInstanceResource>();
        if (null == lstmonitorInstanceRes || lstmonitorInstanceRes.isEmpty()) {
            return resList;
        }
        for (MonitorInstance monInstance : lstmonitorInstanceRes) {
            if (null != monInstance.getResList() && !monInstance.getResList().isEmpty()) {
                resList.addAll(monInstance.getResList());
            }
        }
        return resList;
    }

    /**
     * Handles one group. It resolves the devices, optionally adds PTN Qx data, sends the request
     * or sets a fallback code, records the group status, and returns the code. An empty group
     * returns 101 without recording any status.
     */
    private int processMonitorInsReq(int iResType,
                                     List<MonitorInstance> lstmonitorInstanceRes,
                                     MonitorInstanceTask task) {
        Constants.MonitorInstanceTaskType taskType = task.getTaskType();
        long sessionID = task.getSessionID();

        LOGGER.info("processMonitorInsReq resSpecID : {}, time ID : {}, taskType : {}",
                iResType, sessionID, taskType);

        if (lstmonitorInstanceRes.isEmpty()) {
            LOGGER.warn("Instancelist is empty!!!");
            return 101;
        }
        int errrorCode;
        Map<DeviceInfo, List<Instance>> mapNEToResource = new HashMap<DeviceInfo, List<Instance>>();

        /* Call corresponding interface to get device details */
        Boolean bPreciseMonitorRequest = checkforPreciseMonitorReq(lstmonitorInstanceRes);
        boolean isPonInstance = task.getIsPonInstance() == 1;
        // Must run before the Qx step: handleEmsResponse only updates DeviceInfo keys that are
        // already in mapNEToResource.
        findNE(lstmonitorInstanceRes, task, mapNEToResource, isPonInstance);
        if (!PropertiesManager.getInstance().isIEMDemoMode() && !bPreciseMonitorRequest) {
            // A failure here is only logged. The group still goes on with whatever device data the
            // map already holds.
            int iErrorCode = populateNEToResourceMapForPtn(lstmonitorInstanceRes, mapNEToResource);
            if (iErrorCode != Constants.SUCCESS) {
                LOGGER.warn("Device Qx Param failed for resSpec : {}, time ID : {}", iResType,
                        sessionID);
            } else {
                LOGGER.info("Device Qx Param success for resSpec : {}, time ID : {}", iResType,
                        sessionID);
            }
        }

        /*
         * create PMInstance request and send it to corresponding EMS based on the protocol.
         */
        EmsInstanceResponse emsResponse;
        if (!mapNEToResource.isEmpty()) {
            ProcessInterfaceimpl procInterfaceImpl = new ProcessInterfaceimpl();
            // The period, and for PON the indicator list, are taken from the first instance only.
            // Non-PON groups instead join the indicator lists of all instances.
            Long period = lstmonitorInstanceRes.get(0).getPeriod();
            String indiList = null;
            if (isPonInstance) {
                indiList = lstmonitorInstanceRes.get(0).getIndicatorIDList();
            } else {
                indiList = populateIndiList(lstmonitorInstanceRes);
            }
            // The instance type sent on is 2 for PON tasks and 0 otherwise.
            int instanceType = isPonInstance ? 2 : 0;
            emsResponse = procInterfaceImpl
                    .sendrequestToInstanceManager(mapNEToResource, taskType, iResType, indiList,
                            period, instanceType);
        } else {
            LOGGER.warn("Device Map is Empty Layer resSpec ID :{}, time ID : {}", iResType,
                    sessionID);
            // No device was resolved, so nothing is sent. A fresh response carries the code chosen
            // by setErrorCode.
            emsResponse = new EmsInstanceResponse();
            setErrorCode(task, emsResponse);
        }

        // Runs on both paths, so the session gets a status for this group whether or not a request
        // was sent.
        updateStatus(iResType, lstmonitorInstanceRes, sessionID, emsResponse);
        if (null != emsResponse) {
            LOGGER.warn("Intance Creation on Collector Layer resSpec ID :{}, errorCode:{}", iResType,
                    emsResponse.getErrorCode());
            errrorCode = emsResponse.getErrorCode();
        } else {
            // A null response from sendrequestToInstanceManager counts as 101.
            errrorCode = 101;
        }
        return errrorCode;
    }

    /**
     * updateStatus
     *
     * @param iResType
     * @param lstmonitorInstanceRes
     * @param sessionID
     * @param emsResponse
     */
    private void updateStatus(int iResType,
                              List<MonitorInstance> lstmonitorInstanceRes, long sessionID,
                              EmsInstanceResponse emsResponse) {
        List<MonitorInstanceResource> allResList = computeResources(lstmonitorInstanceRes);
        MonitorInstanceSession status =
                prepareOperationStatus(iResType, allResList, emsResponse);

        // update the session with corresponding event : Pre-create/Create
        MonitorInstanceStatusMgr.getInstance().updateSession(sessionID, status);
    }

    /**
     * With no devices resolved, the group counts as SUCCESS when the task reports its resource
     * list as empty, and as PRE_CREATE_FAILED otherwise.
     */
    private void setErrorCode(MonitorInstanceTask task, EmsInstanceResponse emsResponse) {
        if (task.isResListEmptry()) {
            emsResponse.setErrorCode(Constants.SUCCESS);
        } else {
            emsResponse.setErrorCode(Constants.PRE_CREATE_FAILED);
        }
    }

    /**
     * Forced-deletion tasks get devices built only from resource fields, with no remote lookups.
     * Other tasks go through populateNEToResourceMap.
     */
    private void findNE(List<MonitorInstance> lstmonitorInstanceRes,
                        MonitorInstanceTask task, Map<DeviceInfo, List<Instance>> mapNEToResource,
                        boolean isPonInstance) {
        if (task.isForcibleDeletionType()) {
            populateNEToResourceMapByDefaultDevInfo(lstmonitorInstanceRes, mapNEToResource);
        } else {
            populateNEToResourceMap(lstmonitorInstanceRes, mapNEToResource, isPonInstance);
        }
    }

    /**
     * checkforPreciseMonitorReq
     *
     * @param lstmonitorInstanceRes
     */
    private Boolean checkforPreciseMonitorReq(List<MonitorInstance> lstmonitorInstanceRes) {
        LOGGER.info("start to checkforPreciseMonitorReq");
        if (lstmonitorInstanceRes.isEmpty()) {
            return false;
        }
        boolean bPmReq = false;
        if (-1 == lstmonitorInstanceRes.get(0).getPeriod()) {
            bPmReq = true;
        }
        return bPmReq;
    }

    /**
     * Joins the non-empty indicator ID lists of all monitor instances with commas.
     * If no instance has indicator IDs, an empty string is returned.
     *
     * @param lstmonitorInstanceRes
     * @return
     */
    private String populateIndiList(List<MonitorInstance> lstmonitorInstanceRes) {
        StringBuilder indiValues = new StringBuilder();
        indiValues.append("");
        // A comma goes only before the second and later non-empty entries. For example, lists "a",
        // "" and "b,c" give "a,b,c".
        boolean isfirst = true;
        for (MonitorInstance monitorInstance : lstmonitorInstanceRes) {
            if (StringUtils.isEmpty(monitorInstance.getIndicatorIDList())) {
                continue;
            }
            if (!isfirst) {
                indiValues.append(",");
            }
            indiValues.append(monitorInstance.getIndicatorIDList());
            isfirst = false;
        }
        LOGGER.info("indiValues : {}", indiValues);
        return indiValues.toString();
    }

    /**
     * Hands off to MonitorInstanceManagerUtil. A null response is passed through as it is.
     */
    private MonitorInstanceSession prepareOperationStatus(int resTypeId,
                                                          List<MonitorInstanceResource> resList, EmsInstanceResponse emsResponse) {
        return MonitorInstanceManagerUtil.prepareOperationStatus(resTypeId, resList, emsResponse);
    }


    /**
     * This function creates a map of DeviceInfo -> List of resources according to the Device. This
     * is passed to the Process Interface.
     *
     * @param resInfoList
     */
    private void populateNEToResourceMap(List<MonitorInstance> resInfoList,
                                         Map<DeviceInfo, List<Instance>> mapNEToResource,
                                         boolean isPonInstance) {
        if (CollectionUtils.isEmpty(resInfoList)) {
            LOGGER.info("Create monitor Instance info is null or empty instanceInfo : {}",
                    resInfoList);
            return;
        }
        LOGGER
                .info("IEM Mode : {}", PropertiesManager.getInstance().isIEMDemoMode());
        for (MonitorInstance monitorInstance : resInfoList) {
            List<MonitorInstanceResource> resList = monitorInstance.getResList();
            if (CollectionUtils.isNotEmpty(resList)) {
                for (MonitorInstanceResource monitorInstanceRes : resList) {
                    // For PON the NE ID is derived from the resource ID by
                    // MonitorInstanceManagerUtil. Otherwise it is the resource's own NE ID.
                    long neid = getNeid(isPonInstance, monitorInstanceRes);
                    String strNeType = monitorInstanceRes.getNeType();
                    DeviceInfo deviceInfo = null;
                    int index = -1;
                    // In IEM demo mode no lookup is made. A placeholder DeviceInfo is built for
                    // each resource, and index 1 makes setInstance add to an existing list when an
                    // equal key is already in the map.
                    if (PropertiesManager.getInstance().isIEMDemoMode()) {
                        /*
                         ** In IEM mode, fill the dummy value and group Res MIB OID in with other
                         * interface of same device.
                         */
                        deviceInfo = createNewDeviceInfo(monitorInstanceRes, neid);
                        index = 1;
                    } else {
                        DeviceInfo tempDevInfo = new DeviceInfo(neid);
                        // The keys are copied to a list so that indexOf can find the key equal to
                        // one built from the NE ID alone. That existing object is then reused, so
                        // device details are looked up once per NE.
                        List<DeviceInfo> lst = new ArrayList<>(mapNEToResource.keySet());
                        index = lst.indexOf(tempDevInfo);
                        // PTN devices always get a default DeviceInfo here, with no remote lookup.
                        // Their Qx data is filled in later by populateNEToResourceMapForPtn.
                        if (!isPTNDeviceDomain(strNeType)) {
                            if (index < 0) {
                                deviceInfo = getDeviceInfo(isPonInstance, monitorInstanceRes, neid);
                            } else {
                                deviceInfo = lst.get(index);
                            }
                        } else {
                            deviceInfo = getDefaultDeviceInfo(neid, monitorInstanceRes);
                        }
                        // getDeviceInfo returns null for an OLT resource with no usable version,
                        // or a PON resource whose device was not found. Such a resource is left
                        // out of the map.
                        if (deviceInfo == null) {
                            continue;
                        }
                    }
                    Instance instance =
                            createNewInstance(isPonInstance, monitorInstanceRes, neid, deviceInfo);
                    // Resources with an NE UUID use the local EMS ID. Resources without one get an
                    // EMS ID mapped from their dsrc ID by DsrcidManager.
                    String emsId = LOCAL_EMS_ID;
                    if (null == monitorInstanceRes.getNeUUID()) {
                        emsId =
                                DsrcidManager.getInstance()
                                        .getDsrcFromDsrcid(monitorInstanceRes.getDsrcID());
                    }
                    instance.setEmsID(emsId);
                    instance.setResLongID(monitorInstanceRes.getResLongID());
                    setInstance(mapNEToResource, deviceInfo, index, instance);
                }
            }
        }
    }

    /**
     * createNewInstance
     *
     * @param isPonInstance
     * @param monitorInstanceRes
     * @param neid
     * @param deviceInfo
     * @return
     */
    private Instance createNewInstance(boolean isPonInstance,
                                       MonitorInstanceResource monitorInstanceRes, long neid,
                                       DeviceInfo deviceInfo) {
        Instance instance = new Instance();
        instance.setEmsResId(monitorInstanceRes.getResID());
        instance.setEmsResMibIndex(monitorInstanceRes.getIfIndex());
        instance.setEmsResName(monitorInstanceRes.getResName());
        if (!isPonInstance) {
            instance.setEmsNeId(neid);
        } else {
            instance.setEmsNeId(deviceInfo.getNeId());
        }
        return instance;
    }

    /**
     * createNewDeviceInfo
     *
     * @param monitorInstanceRes
     * @param neid
     * @return
     */
    private DeviceInfo createNewDeviceInfo(MonitorInstanceResource monitorInstanceRes, long neid) {
        DeviceInfo deviceInfo = new DeviceInfo(neid);
        deviceInfo.setNeTypeName(monitorInstanceRes.getNeType());
        deviceInfo.setNeTypeID(monitorInstanceRes.getNeTypeId());
        deviceInfo.setNeName(monitorInstanceRes.getNeName());
        deviceInfo.setDevSubVersion(".*");
        deviceInfo.setDevVerID(-1);
        return deviceInfo;
    }

    /**
     * getNeid
     *
     * @param isPonInstance
     * @param monitorInstanceRes
     * @return
     */
    private long getNeid(boolean isPonInstance, MonitorInstanceResource monitorInstanceRes) {
        long neid;
        if (!isPonInstance) {
            neid = monitorInstanceRes.getNeId();
        } else {
            neid = getNeIdFromRes(monitorInstanceRes.getResID());
        }
        return neid;
    }

    /**
     * setInstance
     *
     * @param mapNEToResource
     * @param deviceInfo
     * @param index
     * @param instance
     */
    private void setInstance(Map<DeviceInfo, List<Instance>> mapNEToResource,
                             DeviceInfo deviceInfo, int index, Instance instance) {
        if (index >= 0 && null != mapNEToResource.get(deviceInfo)) {
            mapNEToResource.get(deviceInfo).add(instance);
        } else {
            List<Instance> listInstance = new ArrayList<Instance>();
            listInstance.add(instance);
            mapNEToResource.put(deviceInfo, listInstance);
        }
    }

    /**
     * getDeviceInfo
     *
     * @param isPonInstance
     * @param monitorInstanceRes
     * @param neid
     * @return
     */
    private DeviceInfo getDeviceInfo(boolean isPonInstance,
                                     MonitorInstanceResource monitorInstanceRes, Long neid) {
        DeviceInfo deviceInfo;
        if (!isPonInstance) {
            String neUUID = monitorInstanceRes.getNeUUID();
            if (StringUtils.isEmpty(neUUID)) {
                neUUID = String.valueOf(monitorInstanceRes.getNeUniqueID());
                LOGGER.warn("neUUID is null, use neUniqueID replace, and now neUUID is: {}", neUUID);
            }
            // orElseGet builds the default only when the inventory lookup returns empty.
            deviceInfo = getDeviceDetailsFromPuer(neUUID).orElseGet(
                    () -> getDefaultDeviceInfo(monitorInstanceRes.getNeId(), monitorInstanceRes));
            boolean isOLT = isOLTDevice(monitorInstanceRes.getResType());
            // A true result means the OLT version could not be worked out, and the resource is
            // skipped.
            if (oltProcess(deviceInfo, isOLT)) {
                return null;
            }
            LOGGER
                    .warn("DevSubVersion:{}, ResType:{}", deviceInfo.getDevSubVersion(),
                            monitorInstanceRes.getResType());
            deviceInfo.setNeId(monitorInstanceRes.getNeId());
        } else {
            deviceInfo = getDeviceDetailsFromDb(monitorInstanceRes.getNeIP(), neid);
            if (deviceInfo == null) {
                LOGGER.error("[MonitorInstance][Pon] Cannot get deviceInfo, deviceIp: {}",
                        monitorInstanceRes.getNeIP());
                return null;
            }
        }
        if (0 == deviceInfo.getNeTypeID()) {
            deviceInfo.setNeTypeID(monitorInstanceRes.getNeTypeId());
        }
        return deviceInfo;
    }

    /**
     * oltProcess
     *
     * @param deviceInfo
     * @param isOLT
     * @return
     */
    private boolean oltProcess(DeviceInfo deviceInfo, boolean isOLT) {
        if (isOLT) {
            String devSubVersion = deviceInfo.getDevSubVersion();
            String[] splits = devSubVersion.split(" ");
            String deviceVersion = "";
            if (splits.length == NUM_2 && !StringUtils.isEmpty(splits[NUM_1])) {
                deviceVersion = splits[NUM_1];
            }
            if (StringUtils.isEmpty(deviceVersion)) {
                LOGGER.warn("can not find softwareVersion for {}", deviceInfo.getAddress());
                return true;
            }
            deviceInfo.setDevSubVersion(adaptVersion(deviceInfo.getNeTypeName(), deviceVersion));
        }
        return false;
    }

    /**
     * isOLTDevice
     *
     * @param resType
     * @return
     */
    private boolean isOLTDevice(String resType) {
        return "Access_Ethernetport".equals(resType)
                || "GPONUNI".equals(resType)
                || "EPONUNI".equals(resType);
    }

    /**
     * getDefaultDeviceInfo
     *
     * @param neid
     * @param monitorInstanceRes
     * @return
     */
    private DeviceInfo getDefaultDeviceInfo(Long neid,
                                            MonitorInstanceResource monitorInstanceRes) {
        DeviceInfo deviceInfo = new DeviceInfo(neid);
        deviceInfo.setAddress(monitorInstanceRes.getNeIP());
        deviceInfo.setNeName(monitorInstanceRes.getNeName());
        deviceInfo.setNeTypeName(monitorInstanceRes.getNeType());
        int neTypeID = SysConfigProperties.getInstance().getValueInt(deviceInfo.getNeTypeName(), 0);
        if (neTypeID == 0) {
            LOGGER.warn("Failed to get ne_type_id of device, #ip:{}, #typename:{}",
                    deviceInfo.getAddress(), deviceInfo.getNeTypeName());
            neTypeID = monitorInstanceRes.getNeTypeId();
        }
        deviceInfo.setNeTypeID(neTypeID);
        deviceInfo.setDevSubVersion(".*");
        deviceInfo.setDevVerID(-1);
        deviceInfo.getSnmpPara().setSnmpVersion(SNMP_DEFAULT_VERSION);
        return deviceInfo;
    }

    /**
     * isPTNDeviceDomain
     *
     * @param strNeType
     * @return
     */
    private boolean isPTNDeviceDomain(String strNeType) {
        return strNeType != null && strNeType.contains("PTN");
    }

    /**
     * getResourceList
     *
     * @param request
     * @param resspecId
     * @return
     */
    private JsonResDevInfoItemEx getResourceList(JsonGetResDeviceInfoReq request, int resspecId) {
        for (JsonResDevInfoItemEx resource : request.getResDevInfoList()) {
            if (resource.getResTypeId() == resspecId) {
                return resource;
            }
        }
        return null;
    }

    /**
     * populateNEToResourceMapForPtn
     *
     * @param resInfoList
     */
    private int populateNEToResourceMapForPtn(List<MonitorInstance> resInfoList,
                                              Map<DeviceInfo, List<Instance>> mapNEToResource) {
        if (CollectionUtils.isEmpty(resInfoList)) {
            LOGGER.info("Create monitor Instance info is null or empty instanceInfo : {}",
                    resInfoList);
            return 101;
        }
        Map<Integer, JsonGetResDeviceInfoReq> mapEmsIdToResourceRequest =
                new HashMap<Integer, JsonGetResDeviceInfoReq>();
        Map<String, String> mapuTrafficResIDFDN = new HashMap<String, String>();
        for (MonitorInstance monitorInstance : resInfoList) {
            List<MonitorInstanceResource> resList = monitorInstance.getResList();
            if (null != resList && !resList.isEmpty()) {
                for (MonitorInstanceResource monitorInstanceRes : resList) {
                    String strNeType = monitorInstanceRes.getNeType();
                    if (!isPTNDeviceDomain(strNeType)) {
                        continue;
                    }
                    String emsId =
                            DsrcidManager.getInstance()
                                    .getDsrcFromDsrcid(monitorInstanceRes.getDsrcID());
                    JsonGetResDeviceInfoReq request = null;
                    // parseInt throws NumberFormatException for a non-numeric EMS ID.
                    // processMonitorInstanceTask catches that as a RuntimeException and fails the
                    // whole group.
                    if (mapEmsIdToResourceRequest.containsKey(Integer.parseInt(emsId))) {
                        request = mapEmsIdToResourceRequest.get(Integer.parseInt(emsId));
                    } else {
                        request = new JsonGetResDeviceInfoReq();
                        // Every request uses request ID 1.
                        request.setRequestId(1);
                        request.setResDevInfoList(new ArrayList<>());
                        // A request created for a resource with a null dsrc ID is not stored, so
                        // that resource is never sent.
                        if (null != monitorInstanceRes.getDsrcID()) {
                            mapEmsIdToResourceRequest.put(Integer.parseInt(emsId), request);
                        }
                    }
                    JsonResourceDataEx resInfo = new JsonResourceDataEx();
                    resInfo.setNeID((int) monitorInstanceRes.getNeId());
                    String stru2kfdn = getU2kFdnFromMisaraResID(monitorInstanceRes.getResID());
                    // updateMibIndex uses this map to check that a returned resource ID is this
                    // resource's derived FDN.
                    mapuTrafficResIDFDN.put(monitorInstanceRes.getResID(), stru2kfdn);
                    resInfo.setResFDN(stru2kfdn);
                    JsonResDevInfoItemEx resourceInfo =
                            getResourceList(request, monitorInstance.getResTypeID());
                    if (resourceInfo == null) {
                        resourceInfo = new JsonResDevInfoItemEx();
                        resourceInfo.setResTypeId(monitorInstance.getResTypeID());
                        resourceInfo.getResourceList().add(resInfo);
                        request.getResDevInfoList().add(resourceInfo);
                    } else {
                        resourceInfo.getResourceList().add(resInfo);
                    }
                }
            }
        }
        if (updateDevQxInfo(mapNEToResource, mapEmsIdToResourceRequest, mapuTrafficResIDFDN)) {
            return 101;
        }
        return Constants.SUCCESS;
    }

    /**
     * updateDevQxInfo
     *
     * @param mapNEToResource
     * @param mapEmsIdToResourceRequest
     * @param mapuTrafficResIDFDN
     * @return
     */
    private boolean updateDevQxInfo(Map<DeviceInfo, List<Instance>> mapNEToResource,
                                    Map<Integer, JsonGetResDeviceInfoReq> mapEmsIdToResourceRequest, Map<String, String> mapuTrafficResIDFDN) {
        if (!mapEmsIdToResourceRequest.isEmpty()) {
            List<JsonGetResDeviceInfoRsp> responseList = sendRequestToEms(mapEmsIdToResourceRequest);
            List<JsonGetResDeviceInfoRsp> successResponseList = new ArrayList<>();
            for (JsonGetResDeviceInfoRsp jsonGetResDeviceInfoRsp : responseList) {
                if (Constants.PRE_CREATE_FAILED != jsonGetResDeviceInfoRsp.getErrorResponse()
                        .getErrorCode()) {
                    successResponseList.add(jsonGetResDeviceInfoRsp);
                }
            }
            if (successResponseList.isEmpty()) {
                LOGGER.info("Response list from ems is empty...");
                // No successful response: clear the Qx parameters of all devices in mapNEToResource.
                Set<Map.Entry<DeviceInfo, List<Instance>>> devEntrySet = mapNEToResource.entrySet();
                for (Map.Entry<DeviceInfo, List<Instance>> entry : devEntrySet) {
                    DeviceInfo deviceInfo = entry.getKey();
                    deviceInfo.setQxPara(null);
                    deviceInfo.setExtendedQxDevInfo(null);
                }
                return true;
            } else {
                LOGGER.warn("The successResponseList size : {}", successResponseList.size());
                handleEmsResponse(successResponseList, mapNEToResource, mapuTrafficResIDFDN);
            }
        }
        return false;
    }

    /**
     * getU2kFdnFromMisaraResID
     *
     * @param struTrafficResID
     * @return
     */
    private String getU2kFdnFromMisaraResID(String struTrafficResID) {
        LOGGER.info("start to getU2kFdnFromMisaraResID");
        String strU2kFdn = "";
        if (!StringUtils.isEmpty(struTrafficResID)) {
            if (struTrafficResID.contains("EM=")) {
                LOGGER.info("Res id is: {}", struTrafficResID);
                int index = struTrafficResID.indexOf(",");
                strU2kFdn = struTrafficResID.substring(index + 1);
            } else {
                strU2kFdn = struTrafficResID;
            }
        }
        return strU2kFdn;
    }

    /**
     * For each response, MIB indexes are applied first. Then device fields are copied onto the key
     * objects already in the map for each returned NE that is present. The keys themselves are
     * changed in place, and no new keys are added.
     */
    private void handleEmsResponse(List<JsonGetResDeviceInfoRsp> responseList,
                                   Map<DeviceInfo, List<Instance>> mapNEToResource, Map<String, String> mapuTrafficResIDFDN) {
        for (JsonGetResDeviceInfoRsp responseFromEachNms : responseList) {
            updateMibIndex(mapNEToResource, mapuTrafficResIDFDN, responseFromEachNms);
            DeviceInfo tmpdevInfo = null;
            for (JsonDevInfoEx ne : responseFromEachNms.getDevInfoList()) {
                tmpdevInfo = new DeviceInfo(ne.getNeId());
                // A probe built from the NE ID alone finds out whether this NE is in the map. NEs
                // not in the request are ignored.
                if (!mapNEToResource.containsKey(tmpdevInfo)) {
                    continue;
                }

                // The map cannot return its stored key, so all keys are scanned to update the
                // matching objects.
                for (DeviceInfo devInfo : mapNEToResource.keySet()) {
                    if (devInfo.getNeId() != ne.getNeId()) {
                        continue;
                    }
                    LOGGER.info("NE type id is: {} for address: {}, NE id: {}", ne.getNeTypeID(),
                            ne.getAddress(), ne.getNeId());
                    devInfo.setNeName(ne.getNeName());
                    devInfo.setNeTypeID(ne.getNeTypeID());
                    devInfo.setVersionId(ne.getVersionId());
                    devInfo.setDevSubVersion(ne.getDevSubVersion());
                    devInfo.setDevVerID(ne.getDevVerID());
                    if (StringUtils.isNotEmpty(ne.getDevVersion())) {
                        devInfo.setDevVersion(ne.getDevVersion());
                    }
                    if (StringUtils.isNotEmpty(ne.getNeTypeName())) {
                        devInfo.setNeTypeName(ne.getNeTypeName());
                    }
                    // A device with no Qx data in the response has both Qx fields cleared rather
                    // than keeping older values.
                    if (ne.getDevQxPara() == null) {
                        LOGGER.warn("QX para is null fo the device {} from ems", ne.getNeId());
                        devInfo.setQxPara(null);
                        devInfo.setExtendedQxDevInfo(null);
                    } else {
                        setExtendedQxDevInfo(ne, devInfo);
                    }
                }
            }
        }
    }

    /**
     * Reuses the device's existing extended Qx object or attaches a new one. It then copies the Qx
     * fields from the response, and a null device protocol becomes Constants.ZERO.
     */
    private void setExtendedQxDevInfo(JsonDevInfoEx ne, DeviceInfo devInfo) {
        ExtendedQxDevInfo extendedQxDevInfo = devInfo.getExtendedQxDevInfo();
        if (extendedQxDevInfo == null) {
            extendedQxDevInfo = new ExtendedQxDevInfo();
            devInfo.setExtendedQxDevInfo(extendedQxDevInfo);
        }
        int gne = ne.getDevQxPara().getIGatewayNE();
        int devProtocol = Constants.ZERO;
        if (ne.getDevQxPara().getDevProtocol() != null) {
            devProtocol = ne.getDevQxPara().getDevProtocol();
        }
        LOGGER.info("The value of gne and device protocol from U2000 is: {} and {}", gne,
                devProtocol);
        extendedQxDevInfo.setDevProtocol(devProtocol);
        // The gateway flag is true when IGatewayNE is non-zero.
        extendedQxDevInfo.setbIsGatewayNE(gne != 0);
        extendedQxDevInfo.setnGatewayNeID(gne);
        extendedQxDevInfo.setnTopoNeID(ne.getDevQxPara().getNTopoNeID());
        // This replaces the gateway NE ID set from IGatewayNE two lines above, so the stored value
        // comes from getNGatewayNeID.
        extendedQxDevInfo.setnGatewayNeID(ne.getDevQxPara().getNGatewayNeID());
        extendedQxDevInfo.setStrUserName(ne.getDevQxPara().getStrUserName());
        extendedQxDevInfo.setStrPassword(ne.getDevQxPara().getStrPassword());
        extendedQxDevInfo.setStrTP4Address(ne.getDevQxPara().getStrTP4Address());
        extendedQxDevInfo.setStrTP4Port(ne.getDevQxPara().getStrTP4Port());
        extendedQxDevInfo.setnPhysicalNeId(ne.getDevQxPara().getNPhysicalNeId());
        extendedQxDevInfo.setStrGatewayIP(ne.getDevQxPara().getStrGatewayIP());
        extendedQxDevInfo.setnIPPort(ne.getDevQxPara().getNIPPort());
        extendedQxDevInfo.setnGatewayType(ne.getDevQxPara().getNGatewayType());
    }

    /**
     * updateMibIndex
     *
     * @param mapNEToResource
     * @param mapuTrafficResIDFDN
     */
    private void updateMibIndex(Map<DeviceInfo, List<Instance>> mapNEToResource,
                                Map<String, String> mapuTrafficResIDFDN, JsonGetResDeviceInfoRsp responseFromEachNms) {
        DeviceInfo tempDevInfo = null;
        for (JsonResItemDetailsEx successResourceList : responseFromEachNms.getSuccessResourceList()) {
            tempDevInfo = new DeviceInfo(successResourceList.getDevId());
            if (!mapNEToResource.containsKey(tempDevInfo)) {
                continue;
            }
            List<Instance> listInstance = mapNEToResource.get(tempDevInfo);
            for (Instance instance : listInstance) {
                if (instance.getEmsResId().contains(successResourceList.getResID())
                        && successResourceList.getResID()
                        .equals(mapuTrafficResIDFDN.get(instance.getEmsResId()))) {
                    instance.setEmsResMibIndex(successResourceList.getResIndex());
                    break;
                }
            }
        }
    }

    /**
     * sendRequestToEms
     *
     * @param mapEmsIdToResourceRequest
     */
    private List<JsonGetResDeviceInfoRsp> sendRequestToEms(
            Map<Integer, JsonGetResDeviceInfoReq> mapEmsIdToResourceRequest) {
        return MonitorInstanceManagerUtil.sendRequestToEms(mapEmsIdToResourceRequest);
    }

    /**
     * Public pass-through to MonitorInstanceManagerUtil for the EMS with this ID.
     */
    public ServiceItem getServiceItem(int emsid) {
        return MonitorInstanceManagerUtil.getServiceItem(emsid);
    }

    /**
     * Queries inventory for the NE with this UUID in the "NEScan" source, with a raised REST
     * timeout. It fills device fields from the returned records, marks the device online, and
     * attaches SNMP parameters. It returns empty when the response check fails, no SNMP parameters
     * are found, or a ServiceException occurs, including the one assignSNMPInfo throws when no
     * SNMP record matches the IP.
     */
    private static Optional<DeviceInfo> getDeviceDetailsFromPuer(String strNeUUID) {
        RestfulParametes queryParam = new RestfulParametes();
        // Only the initial capacity of the filter map.
        int size = 10;
        Map<String, Object> filterMap = new HashMap<String, Object>(size);
        filterMap.put("uuid", Collections.singletonList(strNeUUID));

        queryParam.put("filterMap", JsonUtil.toJson(filterMap));
        queryParam.put("dsrcIDList", JsonUtil.toJson(Collections.singletonList("NEScan")));
        RestfulOptions restfulOptions = new RestfulOptions();
        int timeOut = 300000;
        restfulOptions.setRestTimeout(timeOut);
        DeviceInfo oDeviceInfo = new DeviceInfo();
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get(GP_INV_URL, queryParam, restfulOptions);
            GPInvResponse gpInvResponse =
                    JsonUtil
                            .fromJson(response.getResponseContent(), GPInvResponse.class);

            if (!OperationMessageUpdater.isRestfulRspOK(GP_INV_URL, response)) {
                LOGGER.warn("Response is NULL while calling getDeviceDetailsFromPuer() method...");
                return Optional.empty();
            }
            Map<String, Map<String, String>> data = gpInvResponse.getData();
            String ip = getIpAndAssignDevInfo(oDeviceInfo, data);
            oDeviceInfo.setIsOnline(Constants.ONE);
            SnmpPara snmpPara = assignSNMPInfo(ip, getResIdList(data, ip));
            if (null == snmpPara) {
                return Optional.empty();
            }
            oDeviceInfo.setSnmpPara(snmpPara);
        } catch (ServiceException e) {
            LOGGER.warn("EXCEPTION", e);
            LOGGER.warn("ServiceException occured while getting responce from puer for NE Info");
            return Optional.empty();
        }

        return Optional.of(oDeviceInfo);
    }

    /**
     * Returns the dsrcResID of the first record whose ipAddress equals ip, or null. A null result
     * makes assignSNMPInfo skip the agent lookup.
     */
    private static String getResIdList(Map<String, Map<String, String>> data, String ip) {
        String neResIdList = null;
        for (Map<String, String> neInfo : data.values()) {
            // Exact match on ipAddress. An entry with no ipAddress does not match.
            if (ip != null && ip.equals(neInfo.get("ipAddress"))) {
                neResIdList = neInfo.get("dsrcResID");
                break;
            }
        }
        return neResIdList;
    }

    /**
     * getIpAndAssignDevInfo
     *
     * @return
     */
    private static String getIpAndAssignDevInfo(DeviceInfo oDeviceInfo,
                                                Map<String, Map<String, String>> data) {
        LOGGER.info("start to getIpAndAssignDevInfo");
        String tmpIp = null;
        for (Map<String, String> oInfo : data.values()) {
            String oData = oInfo.get("ipAddress");
            if (StringUtils.isNotEmpty(oData)) {
                oDeviceInfo.setAddress(oData);
                tmpIp = oData;
            }
            oData = oInfo.get("showName");
            if (StringUtils.isNotEmpty(oData)) {
                oDeviceInfo.setNeName(oData);
            }
            oData = oInfo.get("productName");
            if (StringUtils.isNotEmpty(oData)) {
                oDeviceInfo.setNeTypeName(oData);
                oDeviceInfo.setNeTypeID(
                        SysConfigProperties.getInstance().getValueInt(oData, NUM_0));
                if (oDeviceInfo.getNeTypeID() == NUM_0) {
                    LOGGER.warn("Failed to get ne_type_id of device, #ip:{}, #typename:{}",
                            oDeviceInfo.getAddress(), oData);
                }
            }
            oData = oInfo.get("osVersion");
            if (StringUtils.isNotEmpty(oData)) {
                oDeviceInfo.setDevVersion(oData);
            }
            // The sub-version becomes "osVersion productVersion", or "" when the OS version is
            // empty. It is set for every record, so the last record decides it. For example, "OS1"
            // with product version "V2" gives "OS1 V2". With no product version it gives "OS1 ",
            // which oltProcess splits into one part and rejects.
            oDeviceInfo.setDevSubVersion(StringUtils.isEmpty(oData) ? "" : oData
                    + " "
                    + (StringUtils.isEmpty(oInfo.get("productVersion")) ? "" : oInfo
                    .get("productVersion")));
        }
        return tmpIp;
    }

    /**
     * When a resource ID is given, the agent integration service is tried first. Otherwise, or if
     * that returns null, the SNMP inventory is queried by showName. The first record whose
     * showName equals the IP is used. A failed response check gives null, and no matching record
     * throws ServiceException.
     */
    private static SnmpPara assignSNMPInfo(String ip, String resId) throws ServiceException {
        LOGGER.info("start to assignSNMPInfo");
        String sizePerPage = "2000";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("resSpecName", "SNMP");
        restfulParametes.put("sizePerPage", sizePerPage);
        restfulParametes.put("pageNumber", String.valueOf(1));
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("showName", Collections.singletonList(ip));
        restfulParametes.put("filterMap", JsonUtil.toJson(filterMap));
        LOGGER.warn("Calling get snmpara interface...{}",
                "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/SNMP");
        // The query parameters above are built even when this agent lookup succeeds and returns
        // first.
        if (!StringUtils.isEmpty(resId)) {
            SnmpPara para = AgentIntegrateService.getSNMPFromAgentIntegrate(resId);
            if (null != para) {
                return para;
            }
        }
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                .get("/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/SNMP", restfulParametes);
        if (!OperationMessageUpdater
                .isRestfulRspOK("/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/SNMP", response)) {
            LOGGER.warn("Response is NULL...");
            return null;
        }
        LJBatchQueryResEntity oDataList = JsonUtil
                .fromJson(response.getResponseContent(), LJBatchQueryResEntity.class);
        Map<String, Map<String, String>> dataMap = oDataList.getData();
        Map<String, String> snmppara = null;
        String tmpIp;
        for (Map<String, String> tmpSnmppara : dataMap.values()) {
            tmpIp = tmpSnmppara.get("showName");
            if (tmpIp.equals(ip)) {
                snmppara = tmpSnmppara;
                break;
            }
        }
        if (MapUtils.isEmpty(snmppara)) {
            throw new ServiceException("The snmppara is null or empty!!");
        }

        // Beyond the copied fields, both repeat counts are set to Constants.ZERO and both poll
        // intervals to 1800.
        SnmpPara oSNMPPara = new SnmpPara();
        assignSNMPPara(snmppara, oSNMPPara);
        oSNMPPara.setMaxRepeatCnt(Constants.ZERO);
        oSNMPPara.setNonRepeatCnt(Constants.ZERO);

        oSNMPPara.setConfPollInterval(1800);
        oSNMPPara.setStatPollInterval(1800);
        return oSNMPPara;
    }

    /**
     * assignSNMPPara
     *
     * @param snmppara
     * @param oSNMPPara
     */
    private static void assignSNMPPara(Map<String, String> snmppara, SnmpPara oSNMPPara) {
        LOGGER.info("start to assignSNMPPara");
        String oData = snmppara.get("community_wr");
        oSNMPPara.setSetCommunity(oData);
        oData = snmppara.get("community_rd");
        oSNMPPara.setGetCommunity(oData);
        oData = snmppara.get("port");
        if (oData != null) {
            oSNMPPara.setPortNum(Integer.parseInt(oData));
        }

        oData = snmppara.get("snmp_version");
        if (oData != null) {
            oSNMPPara.setSnmpVersion(SNMP_VERSION.get(oData));
        }

        oData = snmppara.get("privProtocol");
        if (oData != null) {
            // The privacy code from SNMP_PRIVIPROTOCOL is converted again by
            // Constants.EnumSNMPPrivProtoColMap before it is stored.
            oSNMPPara.setPrivProtocl(Constants.EnumSNMPPrivProtoColMap
                    .convetPuerPriProValue(SNMP_PRIVIPROTOCOL.get(oData)));
        }

        oData = snmppara.get("authProtocol");
        if (oData != null) {
            oSNMPPara.setAuthProtocol(SNMP_AUTHPROTOCOL.get(oData));
        }

        oData = snmppara.get("authPswd");
        oSNMPPara.setAuthPswd(oData);
        oData = snmppara.get("privPswd");
        oSNMPPara.setPrivPswd(oData);
        oData = snmppara.get("userName");
        if (oData != null) {
            oSNMPPara.setUserName(oData);
        }
    }

    /**
     * PON device lookup. Only EMS entries whose type matches the one named below (ignoring case)
     * and whose port equals Constants.U2K_INV_PORT are considered. Each one is queried for the IP
     * in its own source. SNMP parameters come from that EMS, with an inventory lookup by address
     * as the fallback. Finding neither returns null at once. A later matching EMS replaces
     * devInfo, so the last EMS that reports the device decides the result. With no match the
     * result is null.
     */
    private static DeviceInfo getDeviceDetailsFromDb(String neIp, Long neId) {
        List<EmsInfo> emsDatas = getEmsInfos();
        if (CollectionUtils.isEmpty(emsDatas)) {
            LOGGER.error("[MonitorInstance][Pon] No ems collected to misaRa");
            return null;
        }
        DeviceInfo devInfo = null;
        for (EmsInfo emsInfo : emsDatas) {
            if (!("U2000".equalsIgnoreCase(emsInfo.getEmsType()) && Constants.U2K_INV_PORT
                    .equals(emsInfo.getPort()))) {
                continue;
            }
            // Get the attributes of the device reported by this U2000.
            String queryAttrs =
                    "dsrcResID,ipAddress,softwareVersion,showName,productName,productVersion";
            List<Map<String, String>> result = getGPInv(queryAttrs, neIp, String.valueOf(emsInfo.getEmsID()));
            if (CollectionUtils.isEmpty(result)) {
                LOGGER.warn("[MonitorInstance][Pon]device: {} not from U2000: {}", neIp,
                        emsInfo.getEmsIPList());
                continue;
            }
            devInfo = new DeviceInfo(neId);
            String dsrcResID = setDeviceInfo(neIp, devInfo, result);
            Optional<SnmpPara> snmpPara = Optional.empty();
            if (!StringUtils.isEmpty(dsrcResID)) {
                // Skipped when no record matched the IP, because setDeviceInfo then returns a null
                // dsrcResID.
                snmpPara = getCommonParaFromU2K(emsInfo, dsrcResID);
            }
            if (!snmpPara.isPresent()) {
                LOGGER.warn ("[MonitorInstance][Pon] Cannot get snmpParam from U2000, emsIp: {}.",
                        emsInfo.getEmsIPList());
                if (devInfo.getAddress() != null) {
                    snmpPara = getCommonParaFromPuer(devInfo.getAddress());
                }
            }
            if (!snmpPara.isPresent()) {
                LOGGER.error("[MonitorInstance][Pon] Cannot get snmpParam");
                return null;
            }
            devInfo.setSnmpPara(snmpPara.get());
        }
        return devInfo;
    }

    /**
     * Uses the first record whose ipAddress equals neIp and returns its dsrcResID, or null when
     * none matches. Empty values were already dropped by getGPResult, so absent fields read as
     * null. The sub-version and type ID are set only when both product name and software version
     * are present.
     */
    private static String setDeviceInfo(String neIp, DeviceInfo devInfo,
                                        List<Map<String, String>> result) {
        String dsrcResID = null;
        for (Map<String, String> rst : result) {
            String ipAddress = rst.get(IP_ADDRESS);
            if (!neIp.equals(ipAddress)) {
                continue;
            }
            // set ip of device
            devInfo.setAddress(ipAddress);
            // set label name
            devInfo.setNeName(rst.get("showName"));
            // set product version
            devInfo.setDevVersion(rst.get("productVersion"));
            dsrcResID = rst.get("dsrcResID");
            String softwareVersion = rst.get("softwareVersion");
            String neTypeName = rst.get("productName");
            if (!StringUtils.isEmpty(neTypeName) && !StringUtils.isEmpty(softwareVersion)) {
                // For example, a software version "abcV1R2" with an unmapped type "T1" gives the
                // sub-version "T1V1R2".
                devInfo.setDevSubVersion(adaptVersion(neTypeName, softwareVersion));
                devInfo.setNeTypeID(SysConfigProperties.getInstance().getValueInt(neTypeName, 0));
            }
            devInfo.setNeTypeName(neTypeName);
            devInfo.setIsOnline(Constants.ONE);
            break;
        }
        return dsrcResID;
    }

    /**
     * A ServiceException gives an empty list. The parsed result may still be null, which the
     * caller's CollectionUtils.isEmpty check also catches.
     */
    private static List<EmsInfo> getEmsInfos() {
        List<EmsInfo> emsDatas = new ArrayList<>();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misara/svc-sysconfig/v1/ems/alldetail", restfulParametes);
            emsDatas = JsonUtil.fromJson(response.getResponseContent(), new TypeReference<List<EmsInfo>>() {
            });
        } catch (ServiceException e) {
            LOGGER.error("Get Service item from EMS FAILED", e);
        }
        return emsDatas;
    }

    /**
     * Keeps the version from its first uppercase 'V' onward, or the whole string when there is
     * none. It then prefixes the mapped type name from DevTypeMappingProperties, or the raw type
     * when no mapping exists. For example, type "T1" mapped to "M" with version "xV2" gives "MV2".
     */
    private static String adaptVersion(String deviceType, String deviceVersion) {

        String devVersion;
        if (deviceVersion.contains("V")) {
            devVersion = deviceVersion.substring(deviceVersion.indexOf('V'));
        } else {
            devVersion = deviceVersion;
        }

        String devType = DevTypeMappingProperties.getInstance().getValue(deviceType);
        if (devType == null) {
            return deviceType + devVersion;
        } else {
            return devType + devVersion;
        }
    }


    /**
     * Hands off to MonitorInstanceManagerUtil to read SNMP parameters for this resource from the
     * given EMS.
     */
    private static Optional<SnmpPara> getCommonParaFromU2K(EmsInfo emsInfo,
                                                           String dsrcResId) {
        return MonitorInstanceManagerUtil.getCommonParaFromU2K(emsInfo, dsrcResId);
    }

    /**
     * Looks up the IP in the "NEScan" source and takes the dsrcResID of the last matching record,
     * because the loop has no break. It then fetches SNMP parameters for that IP. A null result,
     * no match, an empty IP or a ServiceException gives empty.
     */
    private static Optional<SnmpPara> getCommonParaFromPuer(String neIp) {
        String queryAttrs = "dsrcResID,ipAddress,softwareVersion";
        List<Map<String, String>> result = getGPInv(queryAttrs, neIp, "NEScan");
        if (result == null) {
            return Optional.empty();
        }
        String uuid = null;
        for (Map<String, String> rst : result) {
            if (!neIp.equals(rst.get(IP_ADDRESS))) {
                continue;
            }
            uuid = rst.get("dsrcResID");
        }
        if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(neIp)) {
            LOGGER.error("neid or neip is empty. neid={}, neip={}", uuid, neIp);
            return Optional.empty();
        }
        SnmpPara snmpPara;
        try {
            snmpPara = assignSNMPInfo(neIp, uuid);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException occured while getting responce from puer for NE Info, {}",
                    e.getMessage());
            snmpPara = null;
        }
        return Optional.ofNullable(snmpPara);
    }

    /**
     * getGPInv
     * @param attrs
     * @param ip
     * @param dsrcId
     * @return
     */
    private static List<Map<String, String>> getGPInv(String attrs, String ip, String dsrcId) {
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put(IP_ADDRESS, ip);
        List<String> dsrcIDList = new ArrayList<>();
        dsrcIDList.add(dsrcId);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("filterMap", queryParam);
        param.put("propertyList", attrs.split(","));
        param.put("sizePerPage", SIZE_PER_PAGE);
        param.put("dsrcIDList", dsrcIDList);
        return getGPInv(param);
    }

    /**
     * Sends each non-null parameter as text: strings and enum constants as toString, and
     * everything else as JSON. The response's "data" object is re-read as a map of string maps. A
     * ServiceException or missing data gives null.
     */
    private static List<Map<String, String>> getGPInv(Map<String, Object> map) {
        RestfulParametes restfulParametes = new RestfulParametes();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof String || value.getClass().isEnum()) {
                restfulParametes.put(entry.getKey(), value.toString());
            } else {
                restfulParametes.put(entry.getKey(), JsonUtil.toJson(value));
            }
        }
        RestfulResponse response;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get(GP_INV_URL, restfulParametes);
        } catch (ServiceException e) {
            return null;
        }
        Map<String, Object> resData = JsonUtil.fromJson(response.getResponseContent(), new TypeReference<Map<String, Object>>() {
        });
        Map<String, Map<String, String>> data = null;
        if (resData != null) {
            data = JsonUtil.fromJson(JsonUtil.toJson(resData.get("data")), new TypeReference<Map<String, Map<String, String>>>() {
            });
        }

        if (data == null) {
            return null;
        }
        return getGPResult(data);
    }

    /**
     * Drops empty values from each record and skips records that end up empty, so callers see only
     * fields that have content.
     */
    private static List<Map<String, String>> getGPResult(Map<String, Map<String, String>> data) {
        List<Map<String, String>> result = new ArrayList<>(data.size());
        for (Map<String, String> d : data.values()) {
            Map<String, String> t = new HashMap<>(d.size());
            for (Map.Entry<String, String> e : d.entrySet()) {
                if (!StringUtils.isEmpty(e.getValue())) {
                    t.put(e.getKey(), e.getValue());
                }
            }
            if (!t.isEmpty()) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * getNeIdFromRes
     * @param srcId
     * @return
     */
    private long getNeIdFromRes(String srcId) {
        return MonitorInstanceManagerUtil.getNeIdFromRes(srcId);
    }

    /**
     * Util method to add a task to the queue.
     *
     * @param monitorTask
     */
    public void addTaskToQueue(MonitorInstanceTask monitorTask) {
        if (monitorTask != null) {
            try {
                monitorInstanceTaskQueue.put(monitorTask);
            } catch (InterruptedException e) {
                LOGGER.error("Exception while addting monitor instance task to Queue : {}",
                        monitorTask.getSessionID());
            }
        }
    }

    /**
     * This function creates a map of DeviceInfo -> List of resources according to the Device. This
     * is passed to the Process Interface.
     *
     * @param resInfoList
     */
    private void populateNEToResourceMapByDefaultDevInfo(List<MonitorInstance> resInfoList,
                                                         Map<DeviceInfo, List<Instance>> mapNEToResource) {
        if (null == resInfoList || resInfoList.isEmpty()) {
            LOGGER.warn("Create monitor Instance info is null or empty instanceInfo");
            return;
        }

        for (MonitorInstance monitorInstance : resInfoList) {
            List<MonitorInstanceResource> resList = monitorInstance.getResList();
            if (null != resList && !resList.isEmpty()) {
                // Every resource gets a new DeviceInfo key, and resources of one NE share a list
                // only through DeviceInfo equality in the map lookup below. No inventory or EMS
                // call is made in this path.
                for (MonitorInstanceResource monitorInstanceRes : resList) {
                    long neid = monitorInstanceRes.getNeId();
                    DeviceInfo deviceInfo = new DeviceInfo(neid);
                    deviceInfo.setAddress(monitorInstanceRes.getNeIP());
                    deviceInfo.setNeName(monitorInstanceRes.getNeName());
                    // mark the device with the forced-deletion online state
                    deviceInfo.setIsOnline(FORCE_TYPE);
                    deviceInfo.setDevSubVersion(".*");
                    deviceInfo.setDevVerID(-1);
                    // Same placeholder sub-version, version ID and SNMP version as
                    // getDefaultDeviceInfo.
                    deviceInfo.getSnmpPara().setSnmpVersion(SNMP_DEFAULT_VERSION);

                    Instance instance = new Instance();
                    instance.setEmsResId(monitorInstanceRes.getResID());
                    instance.setEmsResMibIndex(monitorInstanceRes.getIfIndex());
                    instance.setEmsResName(monitorInstanceRes.getResName());
                    instance.setEmsNeId(neid);
                    // Forced-deletion instances always use the local EMS ID, whether or not the
                    // resource has an NE UUID.
                    instance.setEmsID(LOCAL_EMS_ID);
                    instance.setResLongID(monitorInstanceRes.getResLongID());
                    if (null != mapNEToResource.get(deviceInfo)) {
                        mapNEToResource.get(deviceInfo).add(instance);
                    } else {
                        List<Instance> listInstance = new ArrayList<Instance>();
                        listInstance.add(instance);
                        mapNEToResource.put(deviceInfo, listInstance);
                    }
                }
            }
        }
    }
}
