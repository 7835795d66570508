/*
 * Collects the result of an already started super connectivity task and turns it into diagnosis
 * details per route type. diagnosis validates its input, requires a super connectivity task id,
 * wraps the task in a ConnectivityTaskData and hands it to pollResult. getTaskState, this class's
 * NoResultPollTaskService callback, queries the task result and selects the sub-tasks for the
 * task's route type and source TPs. It rebuilds the diagnosis results map on that shared
 * ConnectivityTaskData on each fill. Once pollResult returns, diagnosis reads that map and
 * converts it against the return route.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingResultMO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.ConnectivityTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivitySubTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl.SuperConnectivityServiceImpl;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils.SuperSubResultUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 超级连通性诊断结果获取
 *
 */
@Service("e2eConnetivityService")
public class ConnectivityServiceImpl extends AbstractRouteCheckServiceImpl
                                     implements NoResultPollTaskService<ConnectivityTaskData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectivityServiceImpl.class);

    /**
     * Queries super connectivity task results by task id; getTaskState calls it on every state
     * check.
     */
    @Autowired
    private SuperConnectivityServiceImpl superConnectivityCheckService;

    @Override
    public Map<TopoRoute.RouteType, DiagnosisDetail> diagnosis(DiagnoseTaskData diagnosisTaskData,
        DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        // 超级连通性检查
        checkDiagnoseParams(diagnosisTaskData, diagnoseReturnRoute);
        // Without a super connectivity task id there is nothing to query, so this fails before any
        // polling starts.
        if (StringUtils.isEmpty(diagnosisTaskData.getDiagnoseData().getSuperConnTaskId())) {
            LOGGER.error("[FaultDiagnose][Error]: no super connectivity task exist.");
            throw new ServiceException("no super connectivity task exist.");
        }

        ConnectivityTaskData taskData = new ConnectivityTaskData(diagnosisTaskData);
        pollResult(taskData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: getDiagnosisResults {}", JsonUtil.toJson(taskData.getDiagnosisResults()));
        }

        // The results map was filled on taskData while polling; if no fill ever happened, this
        // receives whatever the task data holds by default.
        return generateDiagnoseResult(taskData.getDiagnosisResults(), diagnoseReturnRoute);
    }

    @Override
    public TaskState getTaskState(ConnectivityTaskData taskData) throws ServiceException {
        DiagnoseData diagnosisData = taskData.getDiagnoseTaskData().getDiagnoseData();
        SuperConnectivityResult result = superConnectivityCheckService.qryTaskResult(
            diagnosisData.getSuperConnTaskId());
        // A missing result or a missing taskResults map is reported as an error rather than as a
        // still-running task, so the caller gets a ServiceException instead of another poll.
        if (result == null || result.getTaskResults() == null) {
            LOGGER.error("[FaultDiagnose][Error]: qryTaskResult failed. taskData {} result {}", JsonUtil.toJson(taskData),
                JsonUtil.toJson(result));
            throw new ServiceException("qryTaskResult failed.");
        }

        // taskResults is keyed by route type; a route type with no entry passes null here, which
        // MapUtils.isEmpty in getTaskStateBySubTask treats as empty.
        TaskState taskState = getTaskStateBySubTask(taskData, result.getState(),
            result.getTaskResults().get(taskData.getDiagnoseTaskData().getRouteType()), diagnosisData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: getTaskState taskData {} taskState {} result {}", JsonUtil.toJson(taskData), taskState, JsonUtil.toJson(result));
        }

        return taskState;
    }

    /**
     * Keeps only the sub-tasks of the source TP and the optional protection source TP, fills the
     * results from them, and lets a running sub-task override the overall state. For example, an
     * overall FINISHED with one sub-task still RUNNING yields RUNNING.
     */
    private TaskState getTaskStateBySubTask(ConnectivityTaskData taskData, TaskState resultState, Map<String, List<SuperConnectivitySubTaskData>> subTasks, DiagnoseData diagnosisData)
        throws ServiceException {
        // While the task is still running and has no sub-tasks, results are left untouched;
        // default results are written only once it has stopped.
        if (MapUtils.isEmpty(subTasks)) {
            if (resultState != TaskState.RUNNING) {
                // 超测子任务为空且任务未运行时，生成默认诊断结果
                fillDiagnosisResult(taskData, null);
            }
            return resultState;
        }

        String srcTpId = diagnosisData.getSrcTpId();
        // The source TP id is the required key into the sub-task map, so an empty one is treated
        // as invalid diagnosis data.
        if (StringUtils.isEmpty(srcTpId)) {
            LOGGER.error("[FaultDiagnose][Error]: invalid diagnosisData {}.", JsonUtil.toJson(diagnosisData));
            throw new ServiceException("qryTaskResult failed.");
        }
        // The protection source TP is optional; when empty, only the source TP's sub-tasks are
        // used.
        String srcProTpId = diagnosisData.getSrcProTpId();

        List<SuperConnectivitySubTaskData> emptyList = Collections.emptyList();
        // A source TP with no entry yields an empty list, so both lists can be sized and merged
        // below.
        List<SuperConnectivitySubTaskData> subTaskResults = subTasks.getOrDefault(srcTpId, emptyList);
        List<SuperConnectivitySubTaskData> subProTaskResults = StringUtils.isEmpty(srcProTpId) ? emptyList
            : subTasks.getOrDefault(srcProTpId, emptyList);
        // Sub-tasks exist but none belong to either source TP: as with no sub-tasks at all, a
        // still-running task is polled again and default results are filled once it has stopped.
        if (!CollectionUtils.isNotEmpty(subTaskResults) && !CollectionUtils.isNotEmpty(subProTaskResults)) {
            if (resultState != TaskState.RUNNING) {
                fillDiagnosisResult(taskData, null);
            }
            return resultState;
        }

        // Source TP results come first and protection results second; fillDiagnosisResult writes
        // them in this order into a map keyed by route type, so a later result with the same route
        // type replaces an earlier one.
        List<SuperConnectivitySubTaskData> taskResult = new ArrayList<>(subTaskResults.size() + subProTaskResults.size());
        taskResult.addAll(subTaskResults);
        taskResult.addAll(subProTaskResults);

        // 填充诊断结果
        fillDiagnosisResult(taskData, taskResult);
        // Results are filled even while running, so each poll replaces them with the latest
        // sub-task data.
        return isRunning(taskResult) ? TaskState.RUNNING : resultState;
    }

    /**
     * Returns true as soon as one sub-task reports RUNNING; a null or empty list counts as not
     * running.
     */
    private boolean isRunning(List<SuperConnectivitySubTaskData> subTaskResults) {
        if (CollectionUtils.isEmpty(subTaskResults)) {
            return false;
        }

        boolean isRunning = false;
        for (SuperConnectivitySubTaskData subTaskData : subTaskResults) {
            if (subTaskData.getTaskState() == TaskState.RUNNING) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Builds a fresh map on every call and replaces the one on taskData, so results from an
     * earlier poll never linger. A null or empty list produces the default results built from a
     * null sub-task. For several sub-tasks, each segment result is put by route type, and the last
     * one written for a route type wins.
     */
    private void fillDiagnosisResult(ConnectivityTaskData taskData,
        List<SuperConnectivitySubTaskData> superConnectivityResults) throws ServiceException {

        Map<TopoRoute.RouteType, SegmentDiagnoseResult> diagnosisResults = new HashMap<>(
            TopoRoute.RouteType.values().length);
        DiagnoseTaskData diagnoseTaskData = taskData.getDiagnoseTaskData();

        if (CollectionUtils.isEmpty(superConnectivityResults)) {
            // 无超测结果时，生成默认诊断结果
            List<SegmentDiagnoseResult> diagnoseResults = generateDiagnoseResults(
                diagnoseTaskData, null);
            diagnoseResults.forEach(diagnoseResult -> {
                SegmentDiagnoseResult result = diagnosisResults.put(diagnoseResult.getRouteType(), diagnoseResult);
            });
        } else {
            for (SuperConnectivitySubTaskData superConnectivityResult : superConnectivityResults) {
                List<SegmentDiagnoseResult> diagnoseResults = generateDiagnoseResults(
                    diagnoseTaskData, superConnectivityResult);
                diagnoseResults.forEach(diagnoseResult -> {
                    SegmentDiagnoseResult result = diagnosisResults.put(diagnoseResult.getRouteType(), diagnoseResult);
                });
            }
        }

        taskData.setDiagnosisResults(diagnosisResults);
    }

    /**
     * Yields one segment result per ping result of the sub-task. For example, a sub-task with two
     * ping results gives two entries, each with the route type derived from its own ping result.
     * With no sub-task or no ping results, exactly one result is built with a null ping result.
     */
    private List<SegmentDiagnoseResult> generateDiagnoseResults(DiagnoseTaskData diagnoseTaskData,
        SuperConnectivitySubTaskData superSubResult) throws ServiceException {
        // 默认分配两个结果
        List<SegmentDiagnoseResult> diagnoseResults = new ArrayList<>(2);
        if (superSubResult == null || CollectionUtils.isEmpty(superSubResult.getPingResults())) {
            // 当超测没有结果时，直接生成一个诊断结果
            diagnoseResults.add(generateDiagnoseResult(diagnoseTaskData, superSubResult, null));
        } else {
            for (PingResultMO pingResultMO : superSubResult.getPingResults()) {
                diagnoseResults.add(generateDiagnoseResult(diagnoseTaskData, superSubResult, pingResultMO));
            }
        }
        return diagnoseResults;
    }

    /**
     * The route type comes from the task's route type combined with the ping result. Order and
     * diagnosis type are copied from the task data.
     */
    private SegmentDiagnoseResult generateDiagnoseResult(DiagnoseTaskData diagnoseTaskData,
        SuperConnectivitySubTaskData superSubResult, PingResultMO pingResultMO) throws ServiceException {
        // 当前路由类型
        TopoRoute.RouteType routeType = SuperSubResultUtil.getRouteType(diagnoseTaskData.getRouteType(), pingResultMO);
        // 填充诊断结果
        DiagnosisDetail diagnosisDetail = SuperSubResultUtil.generateDiagnosisDetail(routeType, diagnoseTaskData,
            superSubResult, pingResultMO);

        SegmentDiagnoseResult diagnoseResult = new SegmentDiagnoseResult();
        diagnoseResult.setRouteType(routeType);
        diagnoseResult.setRouteOrder(diagnoseTaskData.getOrder());
        diagnoseResult.setDiagnosisType(diagnoseTaskData.getDiagnoseType());
        diagnoseResult.setDiagnosisDetail(diagnosisDetail);

        DiagnosisDetail.StatusEnum status = diagnosisDetail.getStatus();
        // Without a sub-task there is no ping task to draw topology from, so the result is
        // returned without topology pieces.
        if (superSubResult == null) {
            return diagnoseResult;
        }
        // Topology pieces are attached only for NORMAL and FAULT; any other status leaves them
        // unset.
        switch (status) {
            case NORMAL:
            case FAULT:
                // 填充拓扑信息
                List<TopoPiece> pieces = SuperSubResultUtil.generateTopoPieces(routeType, diagnoseTaskData,
                    status, superSubResult.getPingTask());
                // An empty piece list leaves topoPieces unset rather than setting an empty list.
                if (CollectionUtils.isNotEmpty(pieces)) {
                    diagnoseResult.setTopoPieces(pieces);
                }
                break;
            default:
                break;
        }

        return diagnoseResult;
    }

}
