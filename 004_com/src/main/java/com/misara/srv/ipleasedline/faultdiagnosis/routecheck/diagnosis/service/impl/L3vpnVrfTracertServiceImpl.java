/*
 * Runs an L3VPN VRF trace through a domain controller and turns the first trace result into a
 * diagnosis result for the task's route type. diagnosis builds VRFIP trace data, polls it and
 * converts it with buildResult. getTaskState is the polling callback. On its first call, with no
 * DiagnoseKey yet, it posts a start-tracert order and stores the returned test case id and oid on
 * the trace data. Every call then posts that key to the results endpoint and maps the reply to
 * FAILED, RUNNING or FINISHED. The key, the failure reason and the parsed results all live on the
 * shared DomainTracertData.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnoseKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnoseResultRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StartTracertReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertResultInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertResultRsp;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardParam;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.srv.ipleasedline.common.utils.DomainQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertRouteParseService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.L3vpnTracertUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.TracertType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * L3VPN VRF trace服务
 *
 */
@Service("l3vpnVrfTracertService")
public class L3vpnVrfTracertServiceImpl extends AbstractTracertServiceImpl {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(L3vpnVrfTracertServiceImpl.class);

    /**
     * Turns a resolved trace into the diagnosis result stored for one route type.
     */
    @Autowired
    private TracertRouteParseService tracertRouteParseService;

    @Override
    public Map<TopoRoute.RouteType, DiagnosisDetail> diagnosis(DiagnoseTaskData diagnosisTaskData,
        DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        checkDiagnoseParams(diagnosisTaskData, diagnoseReturnRoute);
        // VRFIP selects the VRF IP trace; the third argument is passed as null here.
        DomainTracertData domainTracertData = buildTracertData(diagnosisTaskData, TracertType.VRFIP, null);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose][REQUEST]: domainTracertData of L3vpn {}",
                JsonUtil.toJson(domainTracertData));
        }
        pollResult(domainTracertData);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: domainTracertData {}", JsonUtil.toJson(domainTracertData));
        }

        return buildResult(domainTracertData, diagnoseReturnRoute);
    }

    @Override
    public NoResultPollTaskService.TaskState getTaskState(DomainTracertData domainTracertData) {
        // 下发任务
        if (domainTracertData.getDiagnoseKey() == null) {
            // createL3vpnTracertTask stores the key on domainTracertData, so later polls skip
            // submission and only query. A failed submission ends polling with TASK_FAIL and is
            // not retried.
            DiagnoseKey diagnoseKey = createL3vpnTracertTask(domainTracertData);
            if (diagnoseKey == null) {
                domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
                return NoResultPollTaskService.TaskState.FAILED;
            }
        }

        // 查询结果
        return qryL3vpnTracertResult(domainTracertData);
    }

    /**
     * 下发L3VPN任务
     */
    private DiagnoseKey createL3vpnTracertTask(DomainTracertData domainTracertData) {
        LOGGER.warn("[FaultDiagnose]: begin to trace L3VPN");
        try{
            // 构建域控请求
            StartTracertReq startTracertReq = L3vpnTracertUtil.buildStartTracertReq(domainTracertData);
            // The controller request body is the JSON form of the StartTracertReq.
            ForwardRequest forwardRequest = new ForwardRequest(JsonUtil.toJson(startTracertReq));
            // 下发任务并获取返回结果
            DiagnoseResultRsp diagnoseResultRsp = DomainQryUtil.qryDomainInfo(
                new ForwardParam(domainTracertData.getCtrlId(),
                    RestForwardDefine.RestMethod.POST,
                    "/rest/vpndiagnoseservice/v1/runner/starttracert-orders",
                    forwardRequest),
                DiagnoseResultRsp.class);
            // A missing response or an empty result list counts as a failed submission;
            // getTaskState then marks TASK_FAIL.
            if (diagnoseResultRsp == null || CollectionUtils.isEmpty(diagnoseResultRsp.getResults())) {
                LOGGER.error("[FaultDiagnose]: createL3vpnTracertTask failed. domainReq {}, domainRsp {}",
                    JsonUtil.toJson(forwardRequest), JsonUtil.toJson(diagnoseResultRsp));
                return null;
            }
            LOGGER.warn("[FaultDiagnose]: diagnoseResultRsp success.");

            // Only the first result is used; its test case id and oid, the latter as a string,
            // form the key used for every result query.
            int testCaseId = diagnoseResultRsp.getResults().get(0).getTestCaseId();
            String testCaseOid = String.valueOf(diagnoseResultRsp.getResults().get(0)
                .getTestCaseOid());
            DiagnoseKey diagnoseKey = new DiagnoseKey();
            diagnoseKey.setTestCaseId(testCaseId);
            diagnoseKey.setTestCaseOid(testCaseOid);

            domainTracertData.setDiagnoseKey(diagnoseKey);
            return diagnoseKey;
        } catch (ServiceException e) {
            LOGGER.warn("[FaultDiagnose]: createL3vpnTracertTask failed.", e);
            return null;
        }
    }

    /**
     * 查询L3VPN任务结果
     */
    private NoResultPollTaskService.TaskState qryL3vpnTracertResult(DomainTracertData domainTracertData) {
        // The results endpoint takes a list of keys, so the single key is wrapped.
        List<DiagnoseKey> diagnoseKeys = Collections.singletonList(domainTracertData.getDiagnoseKey());
        // 查询控制器返回信息
        TracertResultRsp tracertResultRsp = qryDomainTracertRsp(domainTracertData, diagnoseKeys);

        // Failure is checked before completion. A null reply, which also covers a query exception,
        // or a first result whose oid differs from the stored key ends polling as TASK_FAIL.
        if (isFailedRsp(domainTracertData, tracertResultRsp)) {
            domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            LOGGER.warn("[FaultDiagnose]: qryL3vpnTracertResult failed scene.");
            return NoResultPollTaskService.TaskState.FAILED;
        }

        // Finished means that the first result's finish value is true.
        if (isFinishedRsp(tracertResultRsp)) {
            try {
                LOGGER.warn("[FaultDiagnose]: qryTracertResult finished. req: {}, result: {}", JsonUtil.toJson(
                    diagnoseKeys), JsonUtil.toJson(tracertResultRsp));
                parseRoute(tracertResultRsp, domainTracertData);
            } catch (ServiceException e) {
                LOGGER.warn("[FaultDiagnose]: parseRoute failed.", e);
                // Parse errors are reported as UNKNOW unless checkTracerResult has already set
                // TASK_FAIL.
                if (domainTracertData.getFailedReason() != DiagnosisDetail.StatusEnum.TASK_FAIL) {
                    domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.UNKNOW);
                }
                return NoResultPollTaskService.TaskState.FAILED;
            }
            return NoResultPollTaskService.TaskState.FINISHED;
        } else {
            // Any other reply, including an empty result list or a finish value that is false or
            // null, keeps polling.
            return NoResultPollTaskService.TaskState.RUNNING;
        }

    }

    /**
     * 查询控制器返回结果
     */
    private TracertResultRsp qryDomainTracertRsp(DomainTracertData domainTracertData,
        List<DiagnoseKey> diagnoseKeys) {
        // Exceptions become null so that isFailedRsp turns them into a FAILED state instead of
        // propagating.
        try {
            return DomainQryUtil.qryDomainInfo(
                new ForwardParam(domainTracertData.getCtrlId(),
                    RestForwardDefine.RestMethod.POST,
                    "/rest/vpndiagnoseservice/v1/runner/tracertresults",
                    new ForwardRequest(JsonUtil.toJson(diagnoseKeys))),
                TracertResultRsp.class);
        } catch (ServiceException e) {
            LOGGER.warn("[FaultDiagnose][Error]: qryDomainTracertRsp failed.", e);
            return null;
        }
    }

    /**
     * 返回没找到该任务的情况
     */
    private boolean isFailedRsp(DomainTracertData domainTracertData, TracertResultRsp tracertResultRsp) {
        // Because && binds tighter than ||, this is true for a null reply or for a non-empty list
        // whose first oid differs from the key. An empty result list is not a failure; for
        // example, results [] gives false, and polling continues as RUNNING.
        return tracertResultRsp == null
            || CollectionUtils.isNotEmpty(tracertResultRsp.getResults())
            && !StringUtils.equals(domainTracertData.getDiagnoseKey().getTestCaseOid(),
            tracertResultRsp.getResults().get(0).getTestCaseOid());
    }

    /**
     * 是否查询到结束请求
     */
    private boolean isFinishedRsp(TracertResultRsp tracertResultRsp) {
        // A null at any step, an empty list or a finish value other than TRUE all give false.
        return Optional.ofNullable(tracertResultRsp)
            .map(TracertResultRsp::getResults)
            .filter(CollectionUtils::isNotEmpty)
            .map(v -> v.get(0))
            .map(TracertResultInfo::getFinish)
            .filter(Boolean.TRUE::equals)
            .isPresent();
    }

    /**
     * 结果解析
     */
    private void parseRoute(TracertResultRsp tracertResultRsp, DomainTracertData tracertData)
        throws ServiceException {
        LOGGER.warn("[FaultDiagnose]: begin to parse L3VPN trace result");
        // 取第一个结果
        TracertResultInfo tracerResult = tracertResultRsp.getResults().get(0);
        // Runs before parsing; it sets TASK_FAIL and throws, which the caller maps to FAILED.
        checkTracerResult(tracertData, tracerResult);

        // The parsed result is stored under the task's own route type.
        TopoRoute.RouteType routeType = tracertData.getDiagnosisTaskData().getRouteType();
        tracertData.addDiagnoseResult(routeType,
            tracertRouteParseService.generateDiagnoseResult(routeType,
                L3vpnTracertUtil.buildTracertResolveResult(tracertData, tracerResult),
                tracertData));
    }

    private void checkTracerResult(DomainTracertData tracertData,
        TracertResultInfo resultResult) throws ServiceException {
        // An absent errorInfo or an error code of 0 means the controller trace succeeded.
        if (resultResult.getErrorInfo() != null && resultResult.getErrorInfo().getErrorCode() != 0) {
            tracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            LOGGER.error("[FaultDiagnose]: controller trace failed. {}", JsonUtil.toJson(resultResult));
            throw new ServiceException();
        }

        // A trace with no hops gives nothing to parse, so it fails the task as well.
        if (CollectionUtils.isEmpty(resultResult.getTracertList())) {
            tracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            LOGGER.error("[FaultDiagnose]: Empty tracert nodes. {}", JsonUtil.toJson(resultResult));
            throw new ServiceException("[FaultDiagnose]: Empty tracert nodes");
        }
    }

}
