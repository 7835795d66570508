/*
 * Runs a tracert diagnosis on a domain controller as a polled task. buildTracertData prepares the
 * create request, controller id and A/Z endpoints; the poll framework then calls getTaskState
 * repeatedly, which creates the remote task on the first call and afterwards queries its result
 * until it finishes or fails. DomainTracertData is the state shared across polls: it holds the
 * domain task id, the failure status and message, and the tracert results that buildResult later
 * turns into diagnosis details. buildTracertData must run before polling starts, and buildResult
 * after polling ends.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.srv.ipleasedline.common.utils.DomainQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertConfigService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertRouteParseService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.TracertType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.CreateTaskRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.LspType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.QryTaskResultReq;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.QryTracertResultRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertInstance;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.XmlConvertUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Tracert 任务抽象实现类
 */
public abstract class AbstractTracertServiceImpl extends AbstractRouteCheckServiceImpl
        implements NoResultPollTaskService<DomainTracertData> {

    private static final OssLog LOGGER = OssLogFactory.getLogger(AbstractTracertServiceImpl.class);

    /**
     * Sentinel returned by createTracertTask when the controller reports the max-task condition;
     * getTaskState compares it by content and keeps the task RUNNING so creation is tried again on
     * the next poll.
     */
    private static final String CREATE_RETRY_MSG = "CREATE_RETRY_MSG";

    /**
     * Receives the raw tracert result text together with the data object; its exceptions turn a
     * finished query into an UNKNOW failure.
     */
    @Autowired
    private TracertRouteParseService routeParseService;

    /**
     * Classifies controller messages: one check marks a create failure as retryable, the other
     * marks a query response as not ready yet.
     */
    @Autowired
    private TracertConfigService configService;

    /**
     * Picks the NE and LSR ids that the tracert runs between and wraps them with the task data,
     * controller id and endpoints for polling.
     */
    protected DomainTracertData buildTracertData(DiagnoseTaskData diagnosisTaskData, TracertType tracertType,
            LspType lspType) throws ServiceException {
        DiagnoseNode srcSegmentNode = diagnosisTaskData.getSrcDiagnoseNode();
        DiagnoseNode dstSegmentNode = diagnosisTaskData.getDstDiagnoseNode();

        TracertInstance tracertInstance = new TracertInstance();
        tracertInstance.setServiceId(srcSegmentNode.getDomainVpnId());

        // Backup-role routes prefer backup points. Each end falls back separately, so a backup
        // route whose source has a backup point but whose destination has none uses the backup
        // source NE and the master destination LSR.
        if (diagnosisTaskData.getRouteType().getRole() == TopoRoute.Role.BACKUP) {
            if (srcSegmentNode.getBackupPoint() != null) {
                tracertInstance.setSrcNeId(srcSegmentNode.getBackupPoint().getNeNativeId());
            }

            if (dstSegmentNode.getBackupPoint() != null) {
                tracertInstance.setDstLsrId(dstSegmentNode.getBackupPoint().getLsrId());
            }
        }

        // Master routes always reach this fallback; the master point is dereferenced without a
        // check, so it must be present whenever no backup id was set.
        if (tracertInstance.getSrcNeId() == null) {
            tracertInstance.setSrcNeId(srcSegmentNode.getMasterPoint().getNeNativeId());
        }

        if (tracertInstance.getDstLsrId() == null) {
            tracertInstance.setDstLsrId(dstSegmentNode.getMasterPoint().getLsrId());
        }

        // The enum constant name is what the controller receives as the diagnose type.
        tracertInstance.setDiagnoseType(tracertType.name());

        // A null lspType leaves the LSP type unset on the instance.
        if (lspType != null) {
            tracertInstance.setLspType(lspType.getValue());
        }

        DomainTracertData tracertData = new DomainTracertData();
        tracertData.setDiagnosisTaskData(diagnosisTaskData);
        // The instance is placed on the create request held by the data object, which
        // createTracertTask serializes and addTraceLog logs.
        tracertData.getCreateTracertTaskReq().setTracertInstance(tracertInstance);
        // The source node's controller id selects the controller that both the create and the
        // query calls post to.
        tracertData.setCtrlId(srcSegmentNode.getCtrlId());
        tracertData.setAzNode(generateAzNode(diagnosisTaskData.getRouteType(), srcSegmentNode, dstSegmentNode));
        return tracertData;
    }

    protected Map<TopoRoute.RouteType, DiagnosisDetail> buildResult(DomainTracertData domainTracertData,
            DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        if (domainTracertData == null) {
            return Collections.emptyMap();
        }

        // With no parsed results, for example after a failed task or an unsuccessful reply handled
        // in parseResult, one detail is synthesized from the task data and its failure status.
        if (MapUtils.isEmpty(domainTracertData.getTracertResults())) {
            return buildDefaultResult(domainTracertData);
        }

        return generateDiagnoseResult(domainTracertData.getTracertResults(), diagnoseReturnRoute);
    }

    private Map<TopoRoute.RouteType, DiagnosisDetail> buildDefaultResult(DomainTracertData domainTracertData)
            throws ServiceException {
        DiagnoseTaskData diagnoseTaskData = domainTracertData.getDiagnosisTaskData();
        TopoRoute.RouteType routeType = diagnoseTaskData.getRouteType();
        DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();

        DiagnosisDetail diagnosisDetail = new DiagnosisDetail();
        diagnosisDetail.setDiagnosisType(diagnoseTaskData.getDiagnoseType().getValue());
        diagnosisDetail.setSrcNodeName(diagnoseData.getNodeName(routeType, ConnectionInvData.AzType.A_END));
        diagnosisDetail.setDstNodeName(diagnoseData.getNodeName(routeType, ConnectionInvData.AzType.Z_END));
        // The status is whatever failure reason polling recorded; it stays null if polling
        // finished without setting one.
        diagnosisDetail.setStatus(domainTracertData.getFailedReason());
        diagnosisDetail.setTaskFailReason(domainTracertData.getTaskFailMsg());

        // Capacity 2 covers the current route type plus its opposite-role route.
        Map<TopoRoute.RouteType, DiagnosisDetail> result = new HashMap<>(2);
        result.put(routeType, diagnosisDetail);

        // The same detail object is reused for the opposite-role route. Example: a MASTER route,
        // L2VPN_PW_TRACERT, status TASK_FAIL and isHasPro true give two entries sharing one
        // detail, so that route is reported as failed without running its own task.
        if (isMasterPwTaskFailed(diagnoseTaskData, routeType, domainTracertData.getFailedReason())
                && diagnoseData.isHasPro()) {
            result.put(routeType.getOppoRoleType(), diagnosisDetail);
        }

        return result;
    }

    private boolean isMasterPwTaskFailed(DiagnoseTaskData diagnoseTaskData, TopoRoute.RouteType routeType,
            DiagnosisDetail.StatusEnum statusEnum) {
        // All three must hold; any other diagnose type, a backup route or a non-TASK_FAIL status
        // returns false.
        return diagnoseTaskData.getDiagnoseType() == DiagnoseType.L2VPN_PW_TRACERT
                && routeType.getRole() == TopoRoute.Role.MASTER
                && statusEnum == DiagnosisDetail.StatusEnum.TASK_FAIL;
    }

    @Override
    public NoResultPollTaskService.TaskState getTaskState(DomainTracertData domainTracertData) {
        // A missing task id means creation has not succeeded yet, which includes polls after a
        // retry sentinel, since the sentinel does not store an id.
        if (domainTracertData.getDomainTaskId() == null) {
            String domainTaskId = createTracertTask(domainTracertData);
            if (StringUtils.equals(CREATE_RETRY_MSG, domainTaskId)) {
                return NoResultPollTaskService.TaskState.RUNNING;
            }

            // A null id means creation failed for a reason other than the retryable one, so the
            // task ends with TASK_FAIL.
            if (domainTaskId == null) {
                domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
                return NoResultPollTaskService.TaskState.FAILED;
            }
        }

        // After a successful create the id is already stored, so the first query runs in the same
        // poll.
        return qryTracertResult(domainTracertData);
    }

    /**
     * Succeeds only when the reply is a success message with a non-empty task id, which is stored
     * on the data object before returning. Any other outcome is logged and returns either the
     * retry sentinel or null; a ServiceException also returns null.
     */
    private String createTracertTask(DomainTracertData domainTracertData) {
        try {
            ForwardRequest forwardRequest = new ForwardRequest(
                    XmlConvertUtil.beanToXml(domainTracertData.getCreateTracertTaskReq()),
                    RestForwardDefine.ContentFormat.XML);

            ForwardResponse forwardResponse = RestForwardProxy.post(domainTracertData.getCtrlId(),
                    "/restconf/operations/sd-utn-service-l2vpn:start-tracert-instance", forwardRequest);
            if (ForwardResponseUtil.isSuccessMsg(forwardResponse)) {
                CreateTaskRsp createTaskRsp = DomainQryUtil.parseMsgBody(forwardResponse,
                        RestForwardDefine.ContentFormat.XML, CreateTaskRsp.class);
                if (createTaskRsp != null && StringUtils.isNotEmpty(createTaskRsp.getTaskId())) {
                    LOGGER.warn("[FaultDiagnose]: createTracertTaskRsp success. taskId {}",
                            createTaskRsp.getTaskId());
                    domainTracertData.setDomainTaskId(createTaskRsp.getTaskId());
                    return createTaskRsp.getTaskId();
                }
            }

            LOGGER.error("[FaultDiagnose]: createTracertTask failed. domainReq {}, domainRsp {}",
                    JSON.toJSONString(forwardRequest), JSON.toJSONString(forwardResponse));
            // For the retryable case the text between the error-message tags is kept as the task
            // failure message. Example: "<e><error-message>busy</error-message></e>" is cut to
            // "<e><error-message>busy" and then to "busy"; with no opening tag the result is
            // empty.
            if (configService.isMaxTaskMsg(forwardResponse.getMsg())) {
                String failedReason = StringUtils.substringAfter(
                        StringUtils.substringBefore(forwardResponse.getMsg(), "</error-message>"),
                        "<error-message>");
                domainTracertData.setTaskFailMsg(failedReason);
                return CREATE_RETRY_MSG;
            }
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: createTracertTask exception.", e);
        }

        return null;
    }

    /**
     * Maps the query outcome to a poll state: no response means FAILED with TASK_FAIL, a retry
     * message means RUNNING with nothing changed, and otherwise the reply is parsed.
     */
    private NoResultPollTaskService.TaskState qryTracertResult(DomainTracertData domainTracertData) {
        ForwardResponse forwardResponse = qryDomainResponse(domainTracertData);
        if (forwardResponse == null) {
            domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            LOGGER.warn("[FaultDiagnose]: failed scene.");
            return NoResultPollTaskService.TaskState.FAILED;
        }

        // Checked before parsing so a not-yet-ready reply is polled again instead of being read as
        // a result.
        if (configService.isRetryMsg(forwardResponse.getMsg())) {
            LOGGER.info("[FaultDiagnose]: need retry. domain msg: {}", forwardResponse.getMsg());
            return NoResultPollTaskService.TaskState.RUNNING;
        }

        try {
            // parseResult returns normally for unsuccessful replies after recording TASK_FAIL, so
            // FINISHED can still carry a failure that buildResult reports through its default
            // result.
            this.parseResult(forwardResponse, domainTracertData);
            this.addTraceLog(domainTracertData, forwardResponse, true);
            return NoResultPollTaskService.TaskState.FINISHED;
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: parseResult failed.", e);
            this.addTraceLog(domainTracertData, forwardResponse, false);
            // Only an exception during parsing leads to UNKNOW; controller-side failures are
            // TASK_FAIL.
            domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.UNKNOW);
            return NoResultPollTaskService.TaskState.FAILED;
        }
    }

    /**
     * Re-serializes the create request only for logging; a serialization failure is logged and
     * never changes the returned poll state.
     */
    private void addTraceLog(DomainTracertData domainTracertData, ForwardResponse forwardResponse,
            boolean success) {
        try {
            TopoRoute.RouteType routeType = domainTracertData.getDiagnosisTaskData().getRouteType();
            String req = XmlConvertUtil.beanToXml(domainTracertData.getCreateTracertTaskReq());

            if (forwardResponse == null) {
                LOGGER.error(
                        "[FaultDiagnose]: domain taskId {} routeType {} Result {}. req --> {} rsp null.",
                        domainTracertData.getDomainTaskId(), routeType, success ? "success" : "failed",
                        req);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "[FaultDiagnose]: domain taskId {} routeType {}  Result {}. req --> {} rsp rest --> {}, msg {}.",
                        domainTracertData.getDomainTaskId(), routeType, success ? "success" : "failed",
                        req, forwardResponse.getRet(), forwardResponse.getMsg());
            }
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: beanToXml failed.", e);
        }
    }

    /**
     * Queries by the stored domain task id on the same controller; a ServiceException becomes
     * null, which qryTracertResult treats as a failed task.
     */
    private ForwardResponse qryDomainResponse(DomainTracertData tracertData) {
        try {
            ForwardRequest forwardRequest = new ForwardRequest(
                    XmlConvertUtil.beanToXml(new QryTaskResultReq(tracertData.getDomainTaskId())),
                    RestForwardDefine.ContentFormat.XML);

            return RestForwardProxy.post(tracertData.getCtrlId(),
                    "/restconf/operations/sd-utn-service-l2vpn:query-tracert-result", forwardRequest);
        } catch (ServiceException e) {
            LOGGER.warn("[FaultDiagnose][Error]: qryDomainResponse failed.", e);
        }

        return null;
    }

    private void parseResult(ForwardResponse forwardResponse, DomainTracertData domainTracertData)
            throws ServiceException {
        // An unsuccessful reply records the error-message text and TASK_FAIL and returns without
        // throwing.
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse)) {
            String failedReason = StringUtils.substringAfter(
                    StringUtils.substringBefore(forwardResponse.getMsg(), "</error-message>"),
                    "<error-message>");
            LOGGER.warn("[FaultDiagnose]: parseResult encount unsuccess forwardResponse {}, failedReason is {}",
                    JSON.toJSONString(forwardResponse), failedReason);
            domainTracertData.setTaskFailMsg(failedReason);
            domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            return;
        }
        QryTracertResultRsp qryTaskRsp = DomainQryUtil.parseMsgBody(forwardResponse,
                RestForwardDefine.ContentFormat.XML, QryTracertResultRsp.class);
        // A missing body, missing result or empty result text is also TASK_FAIL, but with no
        // failure message set.
        if (qryTaskRsp == null || qryTaskRsp.getTracertResult() == null || StringUtils
                .isEmpty(qryTaskRsp.getTracertResult().getResult())) {
            LOGGER.warn("[FaultDiagnose]: parseResult encount unsuccess qryTaskRsp {}",
                    JsonUtil.toJson(qryTaskRsp));
            domainTracertData.setFailedReason(DiagnosisDetail.StatusEnum.TASK_FAIL);
            return;
        }

        // Any ServiceException thrown while parsing the route text propagates to qryTracertResult,
        // which marks the task UNKNOW and FAILED.
        routeParseService.parseRoute(qryTaskRsp.getTracertResult().getResult(), domainTracertData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(
                    "[FaultDiagnose]: domain taskId {} req {} qryTracertResult success. result {}",
                    domainTracertData.getDomainTaskId(),
                    JsonUtil.toJson(domainTracertData.getCreateTracertTaskReq()),
                    qryTaskRsp.getTracertResult().getResult());
        }
    }
}
