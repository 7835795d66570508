/*
 * Runs the super connectivity check as a polled asynchronous task. doTask stamps every request
 * with the task id and one shared result object, then polls the requests in turn. On a request's
 * first poll, getTaskState creates its ping task, and it queries that task on every poll. Create
 * and query responses are merged into the shared result under the request's route type, and the
 * result is cached after each step. A query counts as finished once it holds ping results and no
 * ping task is still detecting.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AssemblePingResults;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingCmpVpn;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingCmpVpnTask;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingResultMO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.task.asynctask.service.impl.AbstractAsyncTaskServiceImpl;
import com.misara.mbbcbb.task.asynctask.utils.CacheUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityRequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivitySubTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils.SuperConnectivityTaskUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils.SuperSubTaskDataUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.SuperDetectState;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * SuperConnectivityService Impl.
 *
 */
@Service("superConnectivityService")
public class SuperConnectivityServiceImpl extends
    AbstractAsyncTaskServiceImpl<SuperConnectivityTaskData, SuperConnectivityResult> implements
    NoResultPollTaskService<SuperConnectivityRequestData> {
    private static final Logger LOGGER = LoggerFactory
        .getLogger(SuperConnectivityServiceImpl.class);

    private static final String SUPER_CONNECTIVITY_CACHE_KEY = "SuperConnectivityCache";

    private static final int RETRY_COUNT = 200;

    public CacheUtil getCacheUtil() {
        return DefaultCacheUtil.getInstance();
    }

    public String getCacheKey() {
        return SUPER_CONNECTIVITY_CACHE_KEY;
    }

    public Class<SuperConnectivityResult> getRspCls() {
        return SuperConnectivityResult.class;
    }

    /**
     * Requests are polled one after another in list order, all writing into the same result, so
     * WORK_AZ and WORK_ZA sub-tasks sit side by side keyed by route type. The state is set to
     * FINISHED after the loop whatever each poll reached; an empty request list throws instead.
     */
    @Override
    public SuperConnectivityResult doTask(SuperConnectivityTaskData taskData)
        throws ServiceException {
        if (CollectionUtils.isEmpty(taskData.getRequestDatas())) {
            LOGGER.error("[FaultDiagnose][Error]: "
                + "doTask invalid RequestDatas.");
            throw new ServiceException("doTask invalid RequestDatas.");
        }

        taskData.getRequestDatas().stream().forEach(requestData -> {
            // The task id is the key that createPingTask and qryPingTask use when they cache the
            // shared result.
            requestData.setTaskId(taskData.getTaskId());
            requestData.setResult(taskData.getResult());
            if (LOGGER.isInfoEnabled()) {
                LOGGER
                    .info("[FaultDiagnose]: requestData {}", JsonUtil.toJson(requestData));
            }
            pollResult(requestData, RETRY_COUNT, 2000);
        });

        taskData.getResult().setState(TaskState.FINISHED);
        return taskData.getResult();
    }

    /**
     * A partial result is returned as RUNNING or FINISHED. Without one, a new empty result reports
     * RUNNING while the task runs and FAILED otherwise.
     */
    @Override
    public SuperConnectivityResult buildRsp(SuperConnectivityResult tmpResult,
        boolean isRunning) {
        if (tmpResult != null) {
            tmpResult.setState(isRunning ? TaskState.RUNNING : TaskState.FINISHED);
            return tmpResult;
        }

        final SuperConnectivityResult result = new SuperConnectivityResult();
        result.setState(isRunning ? TaskState.RUNNING : TaskState.FAILED);
        return result;
    }

    /**
     * An empty super task id marks the first poll: the ping task is created and its id is stored
     * on the request, so later polls only query. A failed create throws before any query.
     */
    @Override
    public TaskState getTaskState(SuperConnectivityRequestData questData)
        throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: requestData {}", JsonUtil.toJson(questData));
        }

        if (StringUtils.isEmpty(questData.getSuperTaskId())) {
            createPingTask(questData);
        }

        final TaskState taskState = qryPingTask(questData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: questData {} taskState {}",
                JsonUtil.toJson(questData), taskState);
        }

        return taskState;
    }

    /**
     * Rejects a response that lacks the ping record or its uuid; that uuid becomes the id used for
     * queries. The listed sub-tasks are recorded under the request's route type, and the result is
     * cached at once, before the first query.
     */
    private void createPingTask(SuperConnectivityRequestData questData)
        throws ServiceException {
        final PingCmpVpnTask pingCmpVpnTask = SuperConnectivityTaskUtil
            .createPingTask(questData.getPingTask());
        if (pingCmpVpnTask == null || pingCmpVpnTask.getPingCmpVpn() == null
            || StringUtils.isEmpty(pingCmpVpnTask.getPingCmpVpn().getUuid())) {

            LOGGER.error("[FaultDiagnose][Error]: " + "createPingTask failed. {}",
                JsonUtil.toJson(pingCmpVpnTask));
            throw new ServiceException("createPingTask failed.");
        }

        questData.setSuperTaskId(pingCmpVpnTask.getPingCmpVpn().getUuid());
        updateTaskResultByCreateResult(questData.getResult(), questData.getRouteType(),
            pingCmpVpnTask);
        cacheTaskRsp(questData.getTaskId(), questData.getResult(),
            questData.getCacheTime());
    }

    /**
     * Each query rewrites sub-task data in the shared result and caches it again, so the cache
     * shows progress while the task runs; the returned state only decides whether polling goes on.
     */
    private TaskState qryPingTask(SuperConnectivityRequestData questData)
        throws ServiceException {
        final SuperConnectivityResult superConnCheckResult = questData.getResult();
        final AssemblePingResults qryResult =
            SuperConnectivityTaskUtil.queryPingResult(questData.getSuperTaskId());
        // 转换结果，写缓存
        updateTaskResultByQryResult(superConnCheckResult, questData.getRouteType(),
            qryResult);

        cacheTaskRsp(questData.getTaskId(), superConnCheckResult,
            questData.getCacheTime());

        return isFinished(qryResult) ? TaskState.FINISHED : TaskState.RUNNING;
    }

    /**
     * Not finished while the query holds no ping results, even if no task is detecting. An empty
     * task list would count as finished here, but updateTaskResultByQryResult throws on it before
     * qryPingTask reaches this check.
     */
    private boolean isFinished(AssemblePingResults result) {
        if (CollectionUtils.isEmpty(result.getPingResultList())) {
            return false;
        }

        boolean finished = true;

        for (PingTask pingTask : result.getPingTaskList()) {
            if (!isFinished(pingTask)) {
                finished = false;
                break;
            }
        }

        return finished;
    }

    /**
     * Any detect result other than DETECTING, compared ignoring case, counts as finished. A null
     * result also counts, since equalsIgnoreCase returns false for null.
     */
    private boolean isFinished(PingTask pingTask) {
        return !SuperDetectState.DETECTING.name().equalsIgnoreCase(pingTask.getDetectRlt());
    }

    /**
     * createPingTask has already checked the ping record, so an empty ping task list is what marks
     * the result FINISHED with no sub-tasks. Tasks are grouped by uuid so that the VPN and link
     * entries can be matched to them.
     */
    private void updateTaskResultByCreateResult(SuperConnectivityResult taskResult,
        RouteType routeType, PingCmpVpnTask pingCmpVpnTask) {
        final PingCmpVpn pingCmpVpn = pingCmpVpnTask.getPingCmpVpn();

        if (pingCmpVpn == null || CollectionUtils.isEmpty(pingCmpVpnTask.getPingTaskList())) {
            taskResult.setState(TaskState.FINISHED);
            return;
        }
        final Map<String, List<PingTask>> pingTasks = pingCmpVpnTask.getPingTaskList().stream()
            .collect(Collectors.groupingBy(PingTask::getUuid));

        if (CollectionUtils.isNotEmpty(pingCmpVpn.getPingVpnList())) {
            taskResult.addTasks(routeType,
                SuperSubTaskDataUtil
                    .getPingVpnTask(routeType, pingCmpVpn.getPingVpnList(), pingTasks));
        }
        if (CollectionUtils.isNotEmpty(pingCmpVpn.getPingLinkList())) {
            taskResult.addTasks(routeType,
                SuperSubTaskDataUtil
                    .getPingLinkTask(routeType, pingCmpVpn.getPingLinkList(), pingTasks));
        }

    }

    /**
     * Updates only the sub-tasks recorded at creation; a route type with none recorded is left
     * unchanged. Ping tasks are matched by uuid and ping results by their id, both against the
     * sub-task id.
     */
    private void updateTaskResultByQryResult(SuperConnectivityResult taskResult,
        RouteType routeType, AssemblePingResults qryResult) throws ServiceException {
        if (CollectionUtils.isEmpty(qryResult.getPingTaskList())) {
            throw new ServiceException("invalid create task response qryResult.");
        }

        for (PingTask pingTask : qryResult.getPingTaskList()) {
            ExceptionUtil.checkCondition(StringUtils.isEmpty(pingTask.getUuid()),
                "[FaultDiagnose]: invalid create task response pingTask.");
        }

        final Map<String, List<SuperConnectivitySubTaskData>> tasks = taskResult
            .getTaskResults().get(routeType);

        if (MapUtils.isEmpty(tasks)) {
            return;
        }

        final Map<String, List<PingTask>> pingTasks = qryResult.getPingTaskList().stream()
            .collect(Collectors.groupingBy(PingTask::getUuid));

        final Map<String, List<PingResultMO>> pingResults = qryResult
            .getPingResultList().stream().collect(Collectors.groupingBy(PingResultMO::getId));

        tasks.values().forEach(superTasks -> {
            if (CollectionUtils.isEmpty(superTasks)) {
                return;
            }
            superTasks
                .forEach(superTask -> updateSubTask(superTask, pingTasks, pingResults));
        });
    }

    /**
     * Only the first ping task for an id is used. This method never moves a sub-task out of
     * FINISHED. Results are replaced only when the query has some for this id, so a query without
     * them keeps the earlier results.
     */
    private void updateSubTask(SuperConnectivitySubTaskData superTask,
        Map<String, List<PingTask>> pingTasks, Map<String, List<PingResultMO>> pingResults) {
        final List<PingTask> pingTask = pingTasks.get(superTask.getSubTaskId());
        if (CollectionUtils.isNotEmpty(pingTask)) {
            superTask.setPingTask(pingTask.get(0));
            if (isFinished(pingTask.get(0))) {
                superTask.setTaskState(TaskState.FINISHED);
            }
        }
        final List<PingResultMO> pingResult = pingResults.get(superTask.getSubTaskId());
        if (CollectionUtils.isNotEmpty(pingResult)) {
            superTask.setPingResults(pingResult);
        }
    }
}
