/*
 * Validates a cross-domain auto-monitor start or stop request, splits its services into L2VPN and
 * ClientDSR groups, writes one task record and hands each group to its own monitor processor, then
 * reports that task's progress by id. operateAutoMonitor first calls checkRequest, which asks the
 * DAO for services in running tasks and rejects overlapping requests. It then stores the task
 * record before calling either processor, so the record exists under the returned task id from the
 * start. queryStatus reads the same record back and merges its two per-side statuses and counts
 * into one Task.
 */
package com.misara.srv.crossdomain.automonitor.service.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Task;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.UUIDUtils;
import com.misara.srv.crossdomain.automonitor.dao.CrossDomainMonitorDao;
import com.misara.srv.crossdomain.automonitor.model.TaskStatus;
import com.misara.srv.crossdomain.automonitor.processor.inf.MonitorService;
import com.misara.srv.crossdomain.automonitor.service.inf.CrossDomainMonitorService;
import com.misara.srv.crossdomain.automonitor.settings.RequestStatus;
import com.misara.srv.crossdomain.automonitor.settings.TaskType;
import com.misara.srv.otnleasedline.automonitor.setting.ActionEnum;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class CrossDomainMonitorServiceImpl implements CrossDomainMonitorService {
    /**
     * Receives only the services whose type is L2VPN; called before the client processor.
     */
    @Autowired
    @Qualifier("eooServiceMonitorProcessor")
    private MonitorService eooServiceMonitorService;
    /**
     * Receives only the services whose type is ClientDSR.
     */
    @Autowired
    @Qualifier("clientServiceMonitorProcessor")
    private MonitorService clientServiceMonitorService;
    /**
     * Stores task records and answers the lookup of services held by running tasks.
     */
    @Autowired
    private CrossDomainMonitorDao crossDomainMonitorDao;

    @Override
    public CrossDomainAutoMonitorResponse operateAutoMonitor(
        String action, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest) throws ServiceException {
        // 1. 校验请求参数，并保证请求的leasedline不在运行中的任务里
        switch (checkRequest(action, crossDomainAutoMonitorRequest)) {
            // Reached when the request is null or its service list is empty.
            case INVALID:
                return constructFailedResponse("Invalid request");
            case DUPLICATED:
                return constructFailedResponse("One of the requested leasedline is now in monitor process");
            // Only a VALID result gets here.
            default:
                // 接收并解析请求体参数
                List<ServiceInformation> serviceList = crossDomainAutoMonitorRequest.getServiceList();
                if (serviceList == null) {
                    return constructFailedResponse("serviceList is NULL");
                }

                // 根据servicetype分流
                List<ServiceInformation> eooServiceList = filterServiceListByType(serviceList,
                    "L2VPN");
                // Services with a null or other type land in neither list but still count in the
                // stored total; for example, L2VPN, ClientDSR and an untyped service give one EOO
                // entry, one client entry and a total of 3.
                List<ServiceInformation> clientServiceList = filterServiceListByType(serviceList,
                    "ClientDSR");

                // 2. 在数据库里创建任务记录，列表为空的一侧status为FINISHED，否则为RUNNING
                String taskId = UUIDUtils.createUuid();

                // 调接口前先在task表里构造一条记录
                if (action.equals(ActionEnum.START.getName())) {
                    createTaskRecord(taskId, TaskType.START.name(), eooServiceList, clientServiceList, serviceList);
                    // 3. 先启动EOO，再启动client侧
                    eooServiceMonitorService.startMonitor(eooServiceList, taskId);
                    // A ServiceException from either call propagates after the task record has
                    // been stored, and the client side is not started if the EOO call throws.
                    clientServiceMonitorService.startMonitor(clientServiceList, taskId);
                } else {
                    // Any action string other than START's name takes this stop path.
                    createTaskRecord(taskId, TaskType.STOP.name(), eooServiceList, clientServiceList, serviceList);
                    // 3. 先停止EOO性能采集，继而停止client侧采集
                    eooServiceMonitorService.stopMonitor(eooServiceList, taskId);
                    clientServiceMonitorService.stopMonitor(clientServiceList, taskId);
                }
                // The caller polls queryStatus with this task id.
                return constructSuccessResponse(taskId);
        }
    }

    @Override
    public StatusResponse queryStatus(String taskId) {
        TaskStatus taskStatus = crossDomainMonitorDao.queryStatus(taskId);

        StatusResponse response = new StatusResponse();

        // An unknown id yields FAILED with an empty Task rather than a null task.
        if (taskStatus == null) {
            response.setStatus(StatusResponse.StatusEnum.FAILED);
            response.setTask(new Task());
            response.setErrMsg(String.format("taskId %s not found!", taskId));
            return response;
        }

        // SUCCESS here only means the record was found, not that monitoring has finished.
        response.setStatus(StatusResponse.StatusEnum.SUCCESS);

        Task task = new Task();
        Task.StatusEnum status = getOverallTaskStatus(taskStatus);
        task.setStatus(status);

        // Counts are summed across both sides, e.g. 2 EOO failures plus 1 client failure report 3.
        task.setFailedCount(taskStatus.getClientFailCount() + taskStatus.getEooFailCount());
        task.setSuccessCount(taskStatus.getClientSuccessCount() + taskStatus.getEooSuccessCount());
        // The total comes from the stored request size, not from the two side counts.
        task.setTotalCount(taskStatus.getTotal());
        response.setTask(task);

        return response;
    }

    /**
     * FINISHED only when both side statuses equal FINISHED, ignoring case; any other pair, such as
     * FINISHED and RUNNING, gives RUNNING.
     */
    private Task.StatusEnum getOverallTaskStatus(TaskStatus taskStatus) {
        String eooStatus = taskStatus.getEooStatus();
        String clientStatus = taskStatus.getClientStatus();

        if (eooStatus.equalsIgnoreCase(Task.StatusEnum.FINISHED.name())
            && clientStatus.equalsIgnoreCase(Task.StatusEnum.FINISHED.name())) {
            return Task.StatusEnum.FINISHED;
        } else {
            return Task.StatusEnum.RUNNING;
        }
    }

    /**
     * @description check the request param; if one of the requested leased lines is in a running task for the
     * action, the request is reported as duplicated.
     */
    private RequestStatus checkRequest(String action, CrossDomainAutoMonitorRequest request) {
        if (request == null) {
            return RequestStatus.INVALID;
        }

        List<ServiceInformation> serviceInfoList = request.getServiceList();
        if (CollectionUtil.isEmpty(serviceInfoList)) {
            return RequestStatus.INVALID;
        }

        // The lookup uses the given action and the RUNNING status; the ids of every service in
        // every returned list are flattened into one set.
        Map<String, List<ServiceInformation>> leasedLineListInProcess = crossDomainMonitorDao.
            queryLeasedLineListByStatus(action, Task.StatusEnum.RUNNING.name());
        Set<String> leasedLines = new HashSet<>();
        leasedLineListInProcess.values().forEach(serviceInformations ->
            serviceInformations.forEach(serviceInformation -> leasedLines.add(serviceInformation.getServiceId())));

        // The first overlap ends the check, e.g. a request for A and B while B is running returns
        // DUPLICATED.
        for (ServiceInformation serviceInfo : serviceInfoList) {
            String leasedLineId = serviceInfo.getServiceId();
            if (leasedLines.contains(leasedLineId)) {
                return RequestStatus.DUPLICATED;
            }
        }

        return RequestStatus.VALID;
    }

    /**
     * Null entries and entries with a null type are dropped; the type match ignores case, so
     * "l2vpn" matches "L2VPN".
     */
    private List<ServiceInformation> filterServiceListByType(List<ServiceInformation> serviceList, String serviceType) {
        return serviceList.stream().filter(serviceInfo -> Objects.nonNull(serviceInfo) &&
            Objects.nonNull(serviceInfo.getServiceType()) &&
            serviceInfo.getServiceType().equalsIgnoreCase(serviceType)).collect(Collectors.toList());
    }

    /**
     * Failed responses carry only a message and no task id.
     */
    private CrossDomainAutoMonitorResponse constructFailedResponse(String errMsg) {
        CrossDomainAutoMonitorResponse response = new CrossDomainAutoMonitorResponse();
        response.setStatus(CrossDomainAutoMonitorResponse.StatusEnum.FAILED);
        response.setErrMsg(errMsg);
        return response;
    }

    private CrossDomainAutoMonitorResponse constructSuccessResponse(String taskId) {
        CrossDomainAutoMonitorResponse response = new CrossDomainAutoMonitorResponse();
        response.setStatus(CrossDomainAutoMonitorResponse.StatusEnum.SUCCESS);
        response.setTaskId(taskId);
        return response;
    }

    /**
     * A side with no services is marked FINISHED at once, so a request holding only ClientDSR
     * services depends solely on the client side to reach an overall FINISHED.
     */
    private void createTaskRecord(String taskId, String taskType, List<ServiceInformation> eooServiceList,
        List<ServiceInformation> clientServiceList, List<ServiceInformation> serviceList) {
        Task.StatusEnum eooStatus = CollectionUtil.isEmpty(eooServiceList) ?
            Task.StatusEnum.FINISHED :
            Task.StatusEnum.RUNNING;

        Task.StatusEnum clientStatus = CollectionUtil.isEmpty(clientServiceList) ?
            Task.StatusEnum.FINISHED :
            Task.StatusEnum.RUNNING;

        TaskStatus record = new TaskStatus();
        record.setTaskId(taskId);
        record.setTaskType(taskType);
        // The whole request list is serialized, including services that matched neither type.
        record.setLeasedLineIdList(JsonUtil.toJson(serviceList));
        record.setEooStatus(eooStatus.name());
        record.setClientStatus(clientStatus.name());
        record.setTotal(serviceList.size());
        crossDomainMonitorDao.createTaskRecord(record);
    }
}
