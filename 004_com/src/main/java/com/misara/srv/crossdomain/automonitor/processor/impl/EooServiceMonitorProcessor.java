/*
 * Starts and stops performance monitoring for leased-line services on a Spring async executor,
 * with task progress recorded through the monitor DAO. For each service, startMonitor checks
 * whether MEP instances already exist and either builds VUNI and TestCase inventory from them
 * straight away, or first creates a MEP per segment and polls until it appears. stopMonitor
 * deletes the MEP of every related segment and writes the monitor status back. Both paths add to
 * per-task success and fail counters and mark the task FINISHED once every service has been
 * handled.
 */
package com.misara.srv.crossdomain.automonitor.processor.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmBody;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Task;
import com.huawei.misara.srv.crossdomain.automonitor.utils.CreateInvUtil;
import com.huawei.misara.srv.crossdomain.automonitor.utils.MonitorUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.crossdomain.automonitor.dao.CrossDomainMonitorDao;
import com.misara.srv.crossdomain.automonitor.processor.inf.EnablePerfService;
import com.misara.srv.crossdomain.automonitor.processor.inf.MonitorService;
import com.misara.srv.crossdomain.automonitor.utils.ACTNDataUtil;
import com.misara.srv.crossdomain.automonitor.utils.InvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("eooServiceMonitorProcessor")
public class EooServiceMonitorProcessor implements MonitorService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EooServiceMonitorProcessor.class);

    @Autowired
    private CrossDomainMonitorDao crossDomainMonitorDao;

    /**
     * Performance is enabled for a service before any inventory is created from its MEP data, on
     * both the existing and the newly created MEP path.
     */
    @Autowired
    @Qualifier("eooEnablePerfService")
    private EnablePerfService eooEnablePerfService;

    /**
     * Runs on the named executor, so the caller returns at once and task progress is seen only
     * through the DAO counters and status.
     */
    @Async("eooServiceMonitorExecutor")
    @Override
    public void startMonitor(List<ServiceInformation> serviceInfoList, String taskId) {
        // A failure for one service counts one fail and the loop moves on, so one bad service does
        // not stop the rest of the list.
        for (ServiceInformation serviceInfo : serviceInfoList) {
            String serviceId = serviceInfo.getServiceId();
            List<ServicePmRsp> existMepRespList = ACTNDataUtil.queryExistedMep(serviceId);
            try {
                // An empty result counts as existing, because existMep only rejects entries that
                // are present but incomplete.
                if (existMep(existMepRespList)) {
                    LOGGER.warn("Service {} has existed MEP instance, will create VUNI and TestCase inv directly.",
                            serviceId);
                    eooEnablePerfService.enable(serviceId);
                    handleExistMep(taskId, serviceId, existMepRespList);
                } else {
                    LOGGER.warn("Service {} does not have existed MEP instance, will create.", serviceId);
                    handleUnExistMep(taskId, serviceId);
                }
            } catch (ServiceException e) {
                LOGGER.error("Error while create Mep Instance, {}", e);
                updateFail(taskId);
            }
        }
        // FINISHED is written whatever the per-service outcomes were; success and failure are told
        // apart only by the two counters.
        crossDomainMonitorDao.updateEooTaskStatus(taskId, Task.StatusEnum.FINISHED.name());
    }

    @Async("eooServiceMonitorExecutor")
    @Override
    public void stopMonitor(List<ServiceInformation> serviceInfoList, String taskId) {
        LOGGER.warn("Stop monitoring.");

        for (ServiceInformation serviceInfo : serviceInfoList) {
            try {
                String serviceId = serviceInfo.getServiceId();
                // segmentId
                List<String> segmentIdList = InvUtils.getLeaedLineRelatedSegmentIds(serviceId);

                // get neId by segmentId from inventory.
                Map<String, String> segmentRelNe = InvUtils.getNeIdBySegment(serviceId);

                // If the segment is absent from the map, the NE id passed to the delete call is
                // null.
                for (String segmentId : segmentIdList) {
                    String neId = segmentRelNe.get(segmentId);
                    ACTNDataUtil.operateMepInstance(segmentId, InventorySetting.OpertType.DELETE.getName(), neId);
                }
                // Writes the monitor status back to 0 for the service; handleExistMep writes 1 on
                // the start path.
                MonitorUtil.updateMonitorStatus(serviceId, 0, "L2VPN");
                updateSuccess(taskId);
            } catch (ServiceException e) {
                LOGGER.error("Error while stop monitor for service: {}", serviceInfo.getServiceId());
                updateFail(taskId);
            }
        }
        crossDomainMonitorDao.updateEooTaskStatus(taskId, Task.StatusEnum.FINISHED.name());
        LOGGER.warn("Eoo stop done!");
    }

    /**
     * Creates VUNI and TestCase inventory for existing MEP instances
     * and updates the monitor status of the service.
     *
     * @param taskId task id
     * @param serviceId service id
     * @param existMepRespList existing MEP responses
     * @throws ServiceException exceptions
     */
    private void handleExistMep(String taskId, String serviceId, List<ServicePmRsp> existMepRespList)
            throws ServiceException {
        // segmentId
        List<String> segmentIdList = InvUtils.getLeaedLineRelatedSegmentIds(serviceId);

        // get neId by segmentId from inventory.
        Map<String, String> segRelNeId = InvUtils.getNeIdBySegment(serviceId);

        // Get domain VPN id by segmentId.
        Map<String, String> domainVpnIdMap = InvUtils.getSegmentProperties(segmentIdList, SEGMENT.DOMAIN_VPN_ID.getValue());
        // Built in segment order, so the domain VPN ids line up with the segment list before
        // duplicates are dropped.
        List<String> domainVpnList = new ArrayList<>(2);
        for (String segmentId : segmentIdList) {
            domainVpnList.add(domainVpnIdMap.get(segmentId));
        }
        // distinct keeps the first occurrence, so two segments sharing one domain VPN id give a
        // one-entry list, and getVuniMap then takes its single-domain branch.
        List<String> domainVpnIdList = domainVpnList.stream().distinct().collect(Collectors.toList());

        for (ServicePmRsp existMepResp : existMepRespList) {
            // modify if lack history monitor role
            modifyIfLackHistoryTag(existMepResp, domainVpnIdMap, segRelNeId);
            boolean createVuniResult = createVuniInv(serviceId, domainVpnIdList, existMepResp);
            boolean createTestCaseResult = createTestCaseInv(serviceId, existMepResp);
            // The status write and the counter update happen once for every response where either
            // inventory call succeeded, so one service can add more than one count.
            if (createVuniResult || createTestCaseResult) {
                LOGGER.warn("Ready to update 13010-13050 monitor status");
                if (MonitorUtil.updateMonitorStatus(serviceId, 1, "L2VPN")) {
                    updateSuccess(taskId);
                } else {
                    updateFail(taskId);
                }
            }
        }
    }

    /**
     * For configure monitoring.
     * Creates a Mep instance for each segment and polls until it exists.
     *
     * @param taskId task id
     * @param serviceId service id
     * @throws ServiceException exceptions
     */
    private void handleUnExistMep(String taskId, String serviceId) throws ServiceException {
        // segmentId
        List<String> segmentIdList = InvUtils.getLeaedLineRelatedSegmentIds(serviceId);

        // get neId by segmentId from inventory.
        Map<String, String> segRelNeId = InvUtils.getNeIdBySegment(serviceId);

        // The loop index is passed to createMepInstance, so each segment's position in the list is
        // part of its create request.
        for (int index = 0; index < segmentIdList.size(); index++) {
            String segmentId = segmentIdList.get(index);
            LOGGER.warn("Ready to create mep instance for {}, serviceId {}", segmentId, serviceId);
            ACTNDataUtil.createMepInstance(serviceId, segmentId, index);

            int retryCount = 0;
            List<ServicePmRsp> servicePmRspList;

            // Up to five queries run, each failed one followed by a 60-second wait. For example,
            // five misses give five waits, about five minutes, before the loop ends with
            // retryCount at 5.
            do {
                try {
                    servicePmRspList = Arrays.asList(
                            ACTNDataUtil.queryExistedMepBySegmentId(segmentId, segRelNeId));
                    if (existMep(servicePmRspList)) {
                        break;
                    } else {
                        Thread.sleep(60 * 1000);
                    }
                    // Reached only after a miss and its wait, because a hit breaks out before the
                    // increment.
                    retryCount++;
                } catch (InterruptedException e) {
                    LOGGER.error("Polling is interrupted for service: {}", serviceId);
                    // The interrupt is turned into a ServiceException, so startMonitor counts it
                    // as a failure for this service.
                    throw new ServiceException("Polling is interrupted for service: " + serviceId);
                }
            } while (retryCount < 5);
            // Uses the list from the last query in the loop; no fresh query is made after the
            // final wait.
            if (existMep(servicePmRspList)) {
                LOGGER.warn("Create instance success.");
                eooEnablePerfService.enable(serviceId);
                // Called once per segment with only that segment's response, so inventory and
                // counters are updated as each segment's MEP appears.
                handleExistMep(taskId, serviceId, servicePmRspList);
            } else {
                // Later segments of this service are not attempted once one segment exhausts its
                // retries.
                throw new ServiceException("Max retry limit reached, can not get existed mep.");
            }
        }
    }

    /**
     * Updates the Mep instance of the matching segment when its monitor role
     * lacks the history tag.
     *
     * @param servicePmRsp ServicePmRsp
     */
    private void modifyIfLackHistoryTag(ServicePmRsp servicePmRsp,
                                        Map<String, String> domainVpnIdMap,
                                        Map<String, String> segmentRelNe) throws ServiceException {
        // Only the first body of the response is read, matching the checks in existMep.
        String serviceName = servicePmRsp.getIetfEthServicePmservicePm().get(0).getServiceName();
        List<String> monitorRoleList = servicePmRsp.getIetfEthServicePmservicePm().get(0).getMonitorRole();
        for (Map.Entry<String, String> entry : domainVpnIdMap.entrySet()) {
            String domainVpnId = entry.getValue();
            // The match here is case-sensitive, while getVuniMap compares domain VPN ids ignoring
            // case. Only segments whose MEP lacks the history role get an UPDATE.
            if (serviceName.equals(domainVpnId) && (!monitorRoleList.contains("ietf-eth-tran-types:history"))){
                String segmentId = entry.getKey();
                ACTNDataUtil.operateMepInstance(segmentId, InventorySetting.OpertType.UPDATE.getName(), segmentRelNe.get(segmentId));
            }
        }
    }

    /**
     * The result is returned from the inventory call, so handleExistMep can combine it with the
     * TestCase result.
     */
    private boolean createVuniInv(String serviceId,
                                  List<String> domainVpnList,
                                  ServicePmRsp servicePmRsp) {
        LOGGER.warn("Create VUNI inv for {}", serviceId);
        Map<String, List<String>> serviceVuniMap = getVuniMap(serviceId, domainVpnList, servicePmRsp);
        return CreateInvUtil.createVuniInv(serviceVuniMap);
    }

    /**
     * Builds a map with the service id as its only key and a two-slot list of VUNI uuids as its
     * value.
     */
    private Map<String, List<String>> getVuniMap(String serviceId,
                                                 List<String> domainVpnList,
                                                 ServicePmRsp servicePmRsp) {
        Map<String, List<String>> serviceVuniMap = new HashMap<>();
        List<ServicePmBody> servicePmBodies = servicePmRsp.getIetfEthServicePmservicePm();
        MepData srcMep = servicePmBodies.get(0).getSourceMep();
        MepData remoteMep = servicePmBodies.get(0).getRemoteMep();
        List<String> vuniUuidList = new ArrayList<>(2);

        // The list size is 2 for two distinct domains, but a size of 0 also takes this branch.
        if (domainVpnList.size() != 1) { // match partition, one of vuni uuid will be empty.
            vuniUuidList.add("");
            vuniUuidList.add("");
            // get serviceName of servicePmRsp
            String domainVpnInResponse = servicePmBodies.get(0).getServiceName();
            // Defaults to slot 0 when no domain VPN id matches the response's service name.
            int index = 0;
            for (int i = 0; i < domainVpnList.size(); i++) {
                if(domainVpnList.get(i).equalsIgnoreCase(domainVpnInResponse)) {
                    index = i;
                    break;
                }
            }
            // Only the source VUNI is placed. For example, with ids [A, B] and service name "b",
            // the list becomes ["", sourceVuni].
            vuniUuidList.set(index, srcMep.getVuniUuid());
        } else {
            // With a single domain, both ends come from the same response: source first, then
            // remote.
            vuniUuidList.add(srcMep.getVuniUuid());
            vuniUuidList.add(remoteMep.getVuniUuid());
        }
        serviceVuniMap.put(serviceId, vuniUuidList);
        return serviceVuniMap;
    }

    /**
     * Collects the MEP uuids of both ends as TestCase ids under the service id.
     */
    private boolean createTestCaseInv(String serviceId, ServicePmRsp servicePmRsp) {
        LOGGER.warn("Create TestCase inv for {}", serviceId);
        Map<String, List<String>> serviceTestCaseMap = new HashMap<>();
        List<ServicePmBody> servicePmBodies = servicePmRsp.getIetfEthServicePmservicePm();
        MepData srcMep = servicePmBodies.get(0).getSourceMep();
        MepData remoteMep = servicePmBodies.get(0).getRemoteMep();
        List<String> testCaseUuidList = new ArrayList<>(2);

        // Null uuids are skipped, so the list holds zero, one or two ids.
        if (srcMep.getMepUuid() != null) {
            testCaseUuidList.add(srcMep.getMepUuid());
        }
        if (remoteMep.getMepUuid() != null) {
            testCaseUuidList.add(remoteMep.getMepUuid());
        }
        serviceTestCaseMap.put(serviceId, testCaseUuidList);
        return CreateInvUtil.createTestCaseInv(serviceTestCaseMap);
    }

    /**
     * Returns true only when every entry is non-null, has at least one body, and its first body
     * has both a source and a remote MEP; an empty list returns true.
     */
    private boolean existMep(List<ServicePmRsp> servicePmRspList) {
        for (ServicePmRsp servicePmRsp : servicePmRspList) {
            if (servicePmRsp == null) {
                return false;
            }
            List<ServicePmBody> servicePmBodies = servicePmRsp.getIetfEthServicePmservicePm();
            if (CollectionUtil.isEmpty(servicePmBodies)) {
                return false;
            }
            // Later bodies are not checked.
            ServicePmBody pmBody = servicePmBodies.get(0);
            if (pmBody.getSourceMep() == null || pmBody.getRemoteMep() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The count is read, incremented and written back. synchronized on this instance keeps async
     * threads of this bean from interleaving between the read and the write.
     */
    private synchronized void updateSuccess(String taskId) {
        int currentSuccessCount = crossDomainMonitorDao.queryEooSuccessCount(taskId);
        currentSuccessCount++;
        crossDomainMonitorDao.updateEooSuccessCount(taskId, currentSuccessCount);
    }

    /**
     * Works the same read-increment-write way as updateSuccess, on the fail counter.
     */
    private synchronized void updateFail(String taskId) {
        int currentFailCount = crossDomainMonitorDao.queryEooFailCount(taskId);
        currentFailCount++;
        crossDomainMonitorDao.updateEooFailCount(taskId, currentFailCount);
    }
}
