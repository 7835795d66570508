/*
 * Runs start or stop of automatic monitoring over a list of leased-line ids, then reports the
 * batch's progress. batchOperateAutoMonitor validates the request and stores a task record holding
 * the action, the id list as JSON and its size. It then sends each line whose current status calls
 * for it to OTNAutoMonitorServiceImpl. queryBatchMonitorStatus reloads that record by task id and
 * derives success, failure and completion from each line's present status, so it finds the task
 * only after the batch call has stored it.
 */
package com.misara.srv.otnleasedline.automonitor.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.util.JsonUtil;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Task;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.UUIDUtils;
import com.misara.srv.otnleasedline.automonitor.dao.OTNBatchAutoMonitorDao;
import com.misara.srv.otnleasedline.automonitor.model.BatchTaskRecord;
import com.misara.srv.otnleasedline.automonitor.service.inf.BatchOTNAutoMonitorService;
import com.misara.srv.otnleasedline.automonitor.setting.ActionEnum;
import com.misara.srv.otnleasedline.automonitor.setting.ResponseStatusEnum;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("batchOTNAutoMonitorService")
public class BatchOTNAutoMonitorServiceImpl implements BatchOTNAutoMonitorService {
    private static final MisaRaLogger LOGGER =
        MisaRaLoggerFactory.getLogger(BatchOTNAutoMonitorServiceImpl.class);

    @Autowired
    private OTNBatchAutoMonitorDao otnBatchAutoMonitorDao;

    /**
     * Used both to send each line's start or stop and to read each line's current status through
     * queryProcess2Web.
     */
    @Autowired
    private OTNAutoMonitorServiceImpl oTNAutoMonitorService;

    @Override
    public BatchAutoMonitorResponse batchOperateAutoMonitor(String action,
        BatchAutoMonitorRequest batchAutoMonitorRequest) throws ServiceException {
        // An empty action, a null request or an empty id list returns FAILED at once, before any
        // task record is stored. The action is then matched ignoring case, so "START" and "Stop"
        // both pass the second check.
        BatchAutoMonitorResponse batchAutoMonitorResponse = new BatchAutoMonitorResponse();

        //非空数据校验
        if (StringUtils.isEmpty(action) || null == batchAutoMonitorRequest
            || CollectionUtils.isEmpty(batchAutoMonitorRequest.getServiceIdList())) {
            batchAutoMonitorResponse.setRspStatus(BatchAutoMonitorResponse.RspStatusEnum.FAILED);
            batchAutoMonitorResponse.setErrMsg("Empty request params!");
            return batchAutoMonitorResponse;
        }

        //action值校验
        if (!"start".equalsIgnoreCase(action) && !"stop".equalsIgnoreCase(action)) {
            batchAutoMonitorResponse.setRspStatus(BatchAutoMonitorResponse.RspStatusEnum.FAILED);
            batchAutoMonitorResponse.setErrMsg("Invalid action name!");
            return batchAutoMonitorResponse;
        }
        LOGGER.warn("{} batch auto monitor!", action);

        List<String> serviceIdList = batchAutoMonitorRequest.getServiceIdList();

        //记录批量任务记录
        String taskId = UUIDUtils.createUuid();
        // The record is stored before any line is touched, so the task id can be queried even when
        // every line is filtered out. The stored action keeps the caller's casing, and totalCount
        // includes duplicate ids: [a, a, b] gives 3.
        createBatchTaskRecord(taskId, action, serviceIdList);

        //更新租线监控状态
        if ("start".equalsIgnoreCase(action)) {
            // Lines already STARTED or STARTING are skipped so a start is not requested twice. The
            // rest go out on a parallel stream, so doOperateOTNAutoMonitor runs concurrently for
            // different lines, and forEach returns only after each call has returned.
            Predicate<String> leasedLineNeedStart = this::isLeasedlineNeedStartMonitor;
            serviceIdList.parallelStream().filter(leasedLineNeedStart)
                .forEach(serviceId -> oTNAutoMonitorService.doOperateOTNAutoMonitor(serviceId, ActionEnum.START));
        }
        if ("stop".equalsIgnoreCase(action)) {
            // Only lines reported as STARTED, STARTING or STOPFAILED are sent a stop; every other
            // status is left untouched.
            Predicate<String> leasedLineNeedStop = this::isLeasedlineNeedStopMonitor;
            serviceIdList.parallelStream().filter(leasedLineNeedStop)
                .forEach(serviceId -> oTNAutoMonitorService.doOperateOTNAutoMonitor(serviceId, ActionEnum.STOP));
        }

        //返回任务接收结果
        batchAutoMonitorResponse.setRspStatus(BatchAutoMonitorResponse.RspStatusEnum.SUCCESS);
        // SUCCESS here means the batch was accepted, not that each line reached its goal, because
        // errors from single lines are logged inside doOperateOTNAutoMonitor and not returned.
        // Per-line outcomes are read later through queryBatchMonitorStatus with this task id.
        batchAutoMonitorResponse.setTaskId(taskId);
        return batchAutoMonitorResponse;
    }

    @Override
    public StatusResponse queryBatchMonitorStatus(String taskId) throws ServiceException {
        BatchTaskRecord batchTaskRecord = otnBatchAutoMonitorDao.queryTaskRecordById(taskId);
        // An unknown task id yields FAILED with an empty Task rather than a null task.
        StatusResponse response = new StatusResponse();

        //任务不存在
        if (batchTaskRecord == null) {
            response.setStatus(StatusResponse.StatusEnum.FAILED);
            response.setTask(new Task());
            response.setErrMsg(String.format(Locale.ENGLISH, "taskId %s not found!", taskId));
            return response;
        }

        response.setStatus(StatusResponse.StatusEnum.SUCCESS);
        Task task = new Task();
        String leasedlineIdListJson = batchTaskRecord.getLeasedLineIdList();
        List<String> serviceIdList = JsonUtil.parseJsonToJavaList(leasedlineIdListJson, String.class);
        String taskType = batchTaskRecord.getTaskType();
        // totalCount comes from the stored size, while the success and failure counts come from
        // the parsed list. When that list parses empty, the counts and the task status stay unset.
        int total = batchTaskRecord.getTotalCount();
        task.setTotalCount(total);
        if (CollectionUtils.isNotEmpty(serviceIdList)) {
            fillTaskRecord(taskType, task, serviceIdList);
        }
        response.setTask(task);
        return response;
    }

    private void createBatchTaskRecord(String taskId, String taskType, List<String> serviceIdList) {
        BatchTaskRecord batchTaskRecord = new BatchTaskRecord();
        batchTaskRecord.setTaskId(taskId);
        batchTaskRecord.setTaskType(taskType);
        batchTaskRecord.setLeasedLineIdList(com.misara.cbb.common.util.JsonUtil.toJson(serviceIdList));
        batchTaskRecord.setTotalCount(serviceIdList.size());
        otnBatchAutoMonitorDao.createTaskRecord(batchTaskRecord);
    }

    private boolean isLeasedlineNeedStartMonitor(String leasedlineId) {
        AutoCreateInstanceResponse autoCreateInstanceResponse = oTNAutoMonitorService.queryProcess2Web(leasedlineId);
        String status = autoCreateInstanceResponse.getStatus();
        return !status.equalsIgnoreCase(ResponseStatusEnum.STARTED.name())
            && !status.equalsIgnoreCase(ResponseStatusEnum.STARTING.name());
    }

    private boolean isLeasedlineNeedStopMonitor(String leasedlineId) {
        AutoCreateInstanceResponse autoCreateInstanceResponse = oTNAutoMonitorService.queryProcess2Web(leasedlineId);
        String status = autoCreateInstanceResponse.getStatus();
        return status.equalsIgnoreCase(ResponseStatusEnum.STARTED.name())
            || status.equalsIgnoreCase(ResponseStatusEnum.STARTING.name())
            || status.equalsIgnoreCase(ResponseStatusEnum.STOPFAILED.name());
    }


    /**
     * Counts come from each line's live status, not from stored results, so the same task can
     * report different numbers over time. A line that a stop leaves alone because it never started
     * or failed to start counts as stopped; a line that a start found no record for counts as
     * failed.
     */
    private void fillTaskRecord(String taskType, Task task, List<String> leasedlineList) {
        // Each line's status is queried once here and again for the failed count. A line that
        // changes state between the two queries can therefore be counted in both or in neither.
        long successCount = leasedlineList.stream()
            .filter(serviceId -> StringUtils.equalsAnyIgnoreCase(oTNAutoMonitorService.queryProcess2Web(serviceId).getStatus(),
                taskType.equalsIgnoreCase(ActionEnum.START.name()) ? new String[] {ResponseStatusEnum.STARTED.name()}
                    : new String[] {ResponseStatusEnum.STOPPED.name(), ResponseStatusEnum.STARTFAILED.name(),
                        ResponseStatusEnum.UNEXIST.name()}))
            .count();
        task.setSuccessCount(successCount);

        long failedCount = leasedlineList.stream()
            .filter(serviceId -> StringUtils.equalsAnyIgnoreCase(oTNAutoMonitorService.queryProcess2Web(serviceId).getStatus(),
                taskType.equalsIgnoreCase(ActionEnum.START.name())
                    ? new String[] {ResponseStatusEnum.STARTFAILED.name(), ResponseStatusEnum.UNEXIST.name()}
                    : new String[] {ResponseStatusEnum.STOPFAILED.name()}))
            .count();
        // The task is FINISHED only when the two counts add up to the list size. For example, a
        // start over 4 lines with 3 STARTED and 1 STARTFAILED gives 3 + 1 = 4 and FINISHED, while
        // a single STARTING line leaves it RUNNING.
        task.setFailedCount(failedCount);

        //所有租线都在监控开启或停止的最终状态中，认为批量监控完成
        task.setStatus((int) successCount + (int) failedCount == leasedlineList.size() ? Task.StatusEnum.FINISHED
            : Task.StatusEnum.RUNNING);
    }
}
