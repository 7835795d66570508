/*
 * Runs route-check diagnosis for a leased-line connection as a task on top of an inherited task
 * framework. A request names a cache key whose connection data must already be cached, and the
 * task id comes back at once. The diagnosis work reads that cached topology and inventory, runs
 * generated diagnose tasks in parallel, and pushes a RUNNING snapshot to the task cache after each
 * one. It then marks the topology, writes it back under the same key, and returns a FINISHED
 * result with details, routes, alarms and the threshold-crossing analysis.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SingleRouteDiagnoseResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.asynctask.service.impl.AbstractAsyncTaskServiceImpl;
import com.misara.mbbcbb.task.asynctask.utils.CacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.RouteCheckTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseMgrService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseRouteGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseTaskGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.RouteDiagnosisService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf.RootCauseAnalysisService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoExistAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoConvertUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Typed on RouteCheckTaskData as the task input and RouteCheckTaskResult as the cached result, so
 * the inherited createTask and qryTaskResult work with these two types.
 */
@Service
public class RouteDiagnosisServiceImpl extends AbstractAsyncTaskServiceImpl<RouteCheckTaskData, RouteCheckTaskResult>
    implements RouteDiagnosisService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RouteDiagnosisServiceImpl.class);

    /**
     * Key returned by getCacheKey for the inherited task framework, distinct from the per-request
     * connection cache key.
     */
    private static final String ROUTE_CHECK_CACHE_KEY = "RouteCheckCacheKey";

    /**
     * A single shared exception instance is thrown for every invalid request or missing cache
     * entry, so all such failures carry the same code and status 400.
     */
    private static final ServiceException INVALID_PARAMS_EXCPTION =
        new ServiceException("1000006", 400);

    @Autowired
    private DiagnoseMgrService diagnoseMgrService;

    @Autowired
    private DiagnoseTaskGenService diagnoseTaskGenService;

    @Autowired
    private DiagnoseRouteGenService diagnoseRouteService;

    @Autowired
    private DiagnoseMarkService diagnoseMarkService;

    @Autowired
    private TopoExistAlarmService topoExistAlarmService;

    @Autowired
    private RootCauseAnalysisService rootCauseAnalysisService;

    /**
     * Tells the inherited framework which class to read cached task results as.
     */
    public Class<RouteCheckTaskResult> getRspCls() {
        return RouteCheckTaskResult.class;
    }

    @Override
    public RouteCheckTaskRsp createRouteCheckTask(RouteCheckTaskReq routeCheckTaskReq) throws ServiceException {
        // Rejects a null request or one whose cache key or connection id is null or empty, before
        // anything is cached or created.
        Optional.ofNullable(routeCheckTaskReq).filter(v -> StringUtils.isNotEmpty(v.getCacheKey()))
            .filter(v -> StringUtils.isNotEmpty(v.getConnectionId())).orElseThrow(() -> INVALID_PARAMS_EXCPTION);

        // The connection data must already sit in the cache under the request's key; otherwise no
        // task is created and the same 400 exception is thrown.
        Optional.ofNullable(DefaultCacheUtil.get(routeCheckTaskReq.getCacheKey(), ConnectionCacheData.class))
            .orElseThrow(() -> INVALID_PARAMS_EXCPTION);

        RouteCheckTaskData taskData = new RouteCheckTaskData(routeCheckTaskReq);

        // This start time is later reported as the diagnosis time in both running snapshots and
        // the final result.
        taskData.setTaskStartTime(System.currentTimeMillis());

        // The inherited createTask supplies the task id that the caller later passes to
        // qryRouteCheckTaskResult.
        String taskId = createTask(taskData);

        return buildSuccessTaskRsp(taskId);
    }

    private RouteCheckTaskRsp buildSuccessTaskRsp(String taskId) {
        RouteCheckTaskRsp rsp = new RouteCheckTaskRsp();

        rsp.setTaskId(taskId);
        rsp.setResult(RouteCheckTaskRsp.ResultEnum.SUCCESS);

        return rsp;
    }

    /**
     * 查询路由检测任务结果
     *
     * @param taskId 任务id
     * @return RouteCheckTaskResult
     * @throws ServiceException 异常
     */
    @Override
    public RouteCheckTaskResult qryRouteCheckTaskResult(String taskId) throws ServiceException {
        // Delegates to the inherited lookup, whose raw cached result is shaped by buildRsp.
        return qryTaskResult(taskId);
    }

    /**
     * Task results go into the same shared cache that holds the connection data.
     */
    public CacheUtil getCacheUtil() {
        return DefaultCacheUtil.getInstance();
    }

    public String getCacheKey() {
        return ROUTE_CHECK_CACHE_KEY;
    }

    /**
     * An existing result keeps its content and only has its state set. With no result, the state
     * becomes FAILED unless the task is still running.
     */
    @Override
    public RouteCheckTaskResult buildRsp(RouteCheckTaskResult tempResult, boolean isRunning) {
        if (tempResult != null) {
            tempResult.setState(isRunning ? RouteCheckTaskResult.StateEnum.RUNNING
                : RouteCheckTaskResult.StateEnum.FINISHED);
            return tempResult;
        }

        RouteCheckTaskResult result = new RouteCheckTaskResult();

        result.setState(isRunning ? RouteCheckTaskResult.StateEnum.RUNNING : RouteCheckTaskResult.StateEnum.FAILED);

        return result;
    }

    @Override
    public RouteCheckTaskResult doTask(RouteCheckTaskData taskData) throws ServiceException {
        // 获取拓扑等信息
        String cacheKey = taskData.getRouteCheckTaskReq().getCacheKey();

        // Re-reads the cache because the entry may have changed or expired since the task was
        // created. Inventory data and a non-empty level topology are both required further down.
        ConnectionCacheData connCacheData = DefaultCacheUtil.get(cacheKey, ConnectionCacheData.class);

        Optional.ofNullable(connCacheData).filter(v -> v.getInvData() != null)
            .filter(v -> MapUtils.isNotEmpty(v.getLevelTopo())).orElseThrow(() -> INVALID_PARAMS_EXCPTION);

        LOGGER.warn("[FaultDiagnose]: taskId {}, begin diagnose. ---------- [0/4]", taskData.getTaskId());

        // Tasks come back grouped as a list of lists. Both levels are processed in parallel below,
        // so no order among tasks is kept.
        List<List<DiagnoseTaskData>> diagnoseTaskDatass = diagnoseTaskGenService.generateDiagnoseTasks(connCacheData);

        LOGGER.warn("[FaultDiagnose]: taskId {}, end buildDiagnosisData. ---------- [1/4]", taskData.getTaskId());

        DiagnoseReturnRoute returnRoute = new DiagnoseReturnRoute();

        // returnRoute and taskData are shared by all parallel diagnoses. Only ServiceException is
        // caught inside diagnosis, so any other exception leaves this stream and ends doTask.
        diagnoseTaskDatass.stream().parallel().forEach(
            diagnoseTaskDatas -> diagnoseTaskDatas.stream().parallel()
                .forEach(diagnoseData -> diagnosis(taskData, diagnoseData, returnRoute))
        );

        LOGGER.warn("[FaultDiagnose]: taskId {}, end diagnosisSegmentRoute. ---------- [2/4]", taskData.getTaskId());

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]connCacheData is {}", JsonUtil.toJson(connCacheData));
        }

        // 在拓扑上打标
        diagnoseMarkService.markTopo(connCacheData.getLevelTopo(), returnRoute);

        // Marking happens before the cache write-back and before the result is built, so both see
        // the marked topology.
        LOGGER.warn("[FaultDiagnose]: taskId {}, end markTopo. ---------- [3/4]", taskData.getTaskId());

        // Writes the marked connection data back under the request's key with an expiry of 21600,
        // so later reads of this key see the marks.
        DefaultCacheUtil.set(cacheKey, connCacheData, 21600);

        RouteCheckTaskResult taskResult = new RouteCheckTaskResult();
        taskResult.setState(RouteCheckTaskResult.StateEnum.FINISHED);
        // Details come from the per-task updates made in diagnosis, and the status and routes come
        // from the shared returnRoute.
        taskResult.setDiagnosisResult(generateDiagnoseResult(taskData, connCacheData.getInvData(), returnRoute));
        taskResult.setConnectionTopo(generateTopoRsp(connCacheData, taskData.getRouteCheckTaskReq()));

        LOGGER.warn("[FaultDiagnose]: taskId {}, end generate result. ---------- [4/4]", taskData.getTaskId());

        return taskResult;
    }

    /**
     * Runs one diagnose task with the checker picked by its diagnose type. Whether it succeeds or
     * not, the finally block records the outcome on taskData and refreshes the cached progress.
     */
    private void diagnosis(RouteCheckTaskData taskData, DiagnoseTaskData diagnoseTaskData,
        DiagnoseReturnRoute returnRoute) {
        TopoRoute.RouteType routeType = diagnoseTaskData.getRouteType();
        DiagnoseType diagnoseType = diagnoseTaskData.getDiagnoseType();
        DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();

        LOGGER.warn("[FaultDiagnose]: diagnose begin. diagnoseTaskData {}.", diagnoseTaskData.getBriefInfo());
        // Stays null when the checker throws, so the finally block records the task with no
        // details.
        Map<TopoRoute.RouteType, DiagnosisDetail> diagnoseDetails = null;
        try {
            diagnoseDetails =
                diagnoseMgrService.getRouteCheckService(diagnoseType).diagnosis(diagnoseTaskData, returnRoute);

            // An empty detail map is only logged as a warning and is still treated as a success.
            if (MapUtils.isEmpty(diagnoseDetails)) {
                LOGGER.warn("[FaultDiagnose][Warn]: diagnosis no detail. routeType {}, diagnoseType {}", routeType,
                    diagnoseType);
            } else {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[FaultDiagnose]: diagnosis over. routeType {}, diagnoseType {}, result {}", routeType,
                        diagnoseType, JsonUtil.toJson(diagnoseDetails));
                }
            }

            LOGGER.warn("[FaultDiagnose]: diagnosis success. RouteType {}, diagnosisType {}", routeType, diagnoseType);
        } catch (ServiceException e) {
            // The failure is logged with the full diagnose data and swallowed, so the other
            // parallel tasks keep running.
            LOGGER.error(String.format("[FaultDiagnose][Error]: diagnosis failed. RouteType %s, diagnosisType %s, "
                + "diagnoseData %s", routeType, diagnoseType, JsonUtil.toJson(diagnoseData)), e);
        } finally {
            /**
             * diagnose结果更新到内存
             */
            taskData.updateTaskData(diagnoseTaskData, diagnoseDetails);
            /**
             * 任务进度更新到缓存
             */
            updateRunningTaskResult(taskData);

            LOGGER.warn("[FaultDiagnose]: diagnose end. diagnoseTaskData {}.", diagnoseTaskData.getBriefInfo());
        }
    }

    /**
     * Builds a RUNNING snapshot from all details collected so far and caches it under the task id,
     * so a query made during the run sees partial results. A caching failure is only logged.
     */
    private void updateRunningTaskResult(RouteCheckTaskData taskData) {
        DiagnosisResult diagnosisResult = new DiagnosisResult();
        diagnosisResult.setDiagnosisTime(taskData.getTaskStartTime());
        diagnosisResult.setDiagnosisDetail(convertDetails(taskData.getDiagnosisDetails()));

        RouteCheckTaskResult routeCheckTaskResult = new RouteCheckTaskResult();
        routeCheckTaskResult.setState(RouteCheckTaskResult.StateEnum.RUNNING);
        routeCheckTaskResult.setDiagnosisResult(diagnosisResult);

        try {
            cacheTaskRsp(taskData.getTaskId(), routeCheckTaskResult, taskData.getCacheTime());
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: cacheTaskRsp failed.", e);
        }
    }

    /**
     * Assembles the final diagnosis result: the overall status from returnRoute, the start time,
     * the converted details and the generated diagnose routes.
     */
    private DiagnosisResult generateDiagnoseResult(RouteCheckTaskData taskData, ConnectionInvData connInvData,
        DiagnoseReturnRoute returnRoute) throws ServiceException {
        DiagnosisResult diagnosisResult = new DiagnosisResult();

        diagnosisResult.setStatus(returnRoute.getStatus().name());

        diagnosisResult.setDiagnosisTime(taskData.getTaskStartTime());

        diagnosisResult.setDiagnosisDetail(convertDetails(taskData.getDiagnosisDetails()));

        // Routes are generated from the inventory data together with what the parallel checks
        // recorded on returnRoute.
        diagnosisResult.setDiagnosisRoutes(TopoConvertUtil
            .convertTopoData(diagnoseRouteService.generateDiagnoseRoute(connInvData, returnRoute)));

        return diagnosisResult;
    }

    /**
     * Turns the details keyed by route type into a map keyed by route-type name. detailMap must
     * not be null.
     */
    private Map<String, SingleRouteDiagnoseResult> convertDetails(Map<TopoRoute.RouteType,
        List<DiagnosisDetail>> detailMap) {

        // A LinkedHashMap keeps entries in the enum's declaration order, and route types with null
        // or empty detail lists are left out.
        Map<String, SingleRouteDiagnoseResult> result = new LinkedHashMap<>(TopoRoute.RouteType.values().length);

        for (TopoRoute.RouteType routeType : TopoRoute.RouteType.values()) {
            List<DiagnosisDetail> details = detailMap.get(routeType);

            if (CollectionUtils.isNotEmpty(details)) {
                SingleRouteDiagnoseResult singleRouteDiagnoseResult = new SingleRouteDiagnoseResult();
                singleRouteDiagnoseResult.setDetails(details);
                // Every detail whose status is not NORMAL counts as a fault, including a null
                // status. For example, statuses NORMAL, NORMAL and anything else give a faultCount
                // of 1.
                singleRouteDiagnoseResult.setFaultCount((int) details.stream()
                    .filter(v -> v.getStatus() != DiagnosisDetail.StatusEnum.NORMAL).count());

                result.put(routeType.name(), singleRouteDiagnoseResult);
            }
        }

        return result;
    }

    /**
     * Builds the topology part of the response from the already marked connection data: alarms,
     * the root-cause threshold crossing and the converted level topology.
     */
    private ConnectionTopoRsp generateTopoRsp(ConnectionCacheData connCacheData, RouteCheckTaskReq routeCheckTaskReq)
        throws ServiceException {
        ConnectionTopoRsp topoRsp = new ConnectionTopoRsp();

        ConnectionTopoReq topoReq = LevelTopoUtil.convertTopoReq(routeCheckTaskReq);

        // Alarm info is filled into the connection data only when the request converts to a
        // topology request. Otherwise the topology is returned without it.
        if (topoReq != null) {
            topoExistAlarmService.fillAlarmInfo(connCacheData, "all", topoReq);
        }

        // Root-cause analysis runs after the alarm fill, so it sees any alarm info that was just
        // added.
        topoRsp.setThresholdCrossing(rootCauseAnalysisService.analysisRootCause(connCacheData));
        topoRsp.setLevelTopo(TopoConvertUtil.convertLevelTopoData(connCacheData.getLevelTopo()));

        return topoRsp;
    }
}
