/*
 * Validates each fault-diagnosis request, converts it to the service-layer request type, calls the
 * matching diagnosis service, and converts the result back to the web model. CopyUtil.deepCopy
 * does the conversion in both directions, because each service takes and returns classes with the
 * same simple names from another package. Every failed argument check logs an error and throws
 * ServiceException with code "1000006" and status 400. Creating a route check task is the only
 * call that writes an operation log. That log is written through writeLog in a finally block, so
 * it records both success and failure.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.FaultDiagnosisWebServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ThresholdCrossingData;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionStatusService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionTopoService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.OutsideCpeFaultService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.RouteDiagnosisService;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 故障诊断
 */
@Service
public class FaultDiagnosisWebServiceDelegateImpl implements FaultDiagnosisWebServiceDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(FaultDiagnosisWebServiceDelegateImpl.class);

    @Autowired
    private ConnectionTopoService connectionTopoService;

    @Autowired
    private ConnectionStatusService connectionStatusService;

    @Autowired
    private OutsideCpeFaultService outsideCpeFaultService;

    @Autowired
    private RouteDiagnosisService routeDiagnosisService;

    /**
     * Only topoReq is checked. connectionId goes to qryAlarmInfo unchecked, even when it is null
     * or empty.
     */
    @Override
    public ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, String connectionId,
        ConnectionTopoReq topoReq) throws ServiceException {
        // 入参校验
        if (topoReq == null) {
            LOGGER.error(" invalid status req.");
            throw new ServiceException("1000006", 400);
        }
        // The web ConnectionTopoReq cannot be passed directly, because the service expects its own
        // ConnectionTopoReq type, so the fields are deep-copied across.
        com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq appConnectionTopoReq =
            CopyUtil.deepCopy(topoReq, com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq.class);
        return CopyUtil.deepCopy(connectionStatusService.qryAlarmInfo(connectionId, appConnectionTopoReq),
            ConnectionStatusResult.class);
    }

    /**
     * Same pattern as the alarm query: topoReq must be non-null, while connectionId and queryType
     * are forwarded to qryLevelTopo as given.
     */
    @Override
    public ConnectionTopoRsp qryLevelTopo(HttpContext context, String connectionId, String queryType,
        ConnectionTopoReq topoReq) throws ServiceException {
        if (topoReq == null) {
            LOGGER.error("qryLevelTopo invalid topoReq.");
            throw new ServiceException("1000006", 400);
        }
        com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq topoReqParam =
            CopyUtil.deepCopy(topoReq, com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq.class);
        return CopyUtil.deepCopy(connectionTopoService.qryLevelTopo(connectionId, queryType, topoReqParam),
            ConnectionTopoRsp.class);
    }

    @Override
    public ThresholdCrossingData qryOutsideCpeFault(HttpContext context, String connectionId)
        throws ServiceException {
        // StringUtils.isEmpty rejects null and "", but a blank id such as " " passes and reaches
        // the service.
        if (StringUtils.isEmpty(connectionId)) {
            LOGGER.error("qryOutsideCpeFault invalid connectionId.");
            throw new ServiceException("1000006", 400);
        }
        return CopyUtil.deepCopy(outsideCpeFaultService.qryOutsideCpeFault(connectionId),
            ThresholdCrossingData.class);
    }

    /**
     * A null request throws before the try block, so that case is not recorded in the operation
     * log. Every call that reaches the try writes exactly one log entry.
     */
    @Override
    public RouteCheckTaskRsp createRouteCheckTask(HttpContext context, RouteCheckTaskReq routeCheckTaskReq)
        throws ServiceException {
        if (routeCheckTaskReq == null) {
            LOGGER.error("createRouteCheckTask invalid routeCheckTaskReq.");
            throw new ServiceException("1000006", 400);
        }
        // The result starts as SUCCESSFUL and changes only in the catch block, when the copy or
        // the service call throws ServiceException.
        LogResult logResult = LogResult.SUCCESSFUL;
        try {
            com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq param = CopyUtil
                .deepCopy(routeCheckTaskReq, com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq.class);
            return CopyUtil
                .deepCopy(routeDiagnosisService.createRouteCheckTask(param), RouteCheckTaskRsp.class);
        } catch (ServiceException e) {
            logResult = LogResult.FAILURE;
            // The exception is rethrown after the result is marked, so the caller still sees the
            // failure. The finally block then logs FAILURE.
            throw e;
        } finally {
            // The finally block runs both after the return value is computed and after a rethrow,
            // so the log entry is written before control leaves the method either way.
            writeLog(context, logResult, routeCheckTaskReq);
        }
    }

    @Override
    public RouteCheckTaskResult qryRouteCheckTaskResult(HttpContext context, String taskId)
        throws ServiceException {
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("qryRouteCheckTaskResult invalid taskId.");
            throw new ServiceException("1000006", 400);
        }
        return CopyUtil.deepCopy(routeDiagnosisService.qryRouteCheckTaskResult(taskId),
            RouteCheckTaskResult.class);
    }

    /**
     * Writes a RISK-level operation log. The target, source and operation labels are resource
     * messages looked up in the system locale. The detail is the web request serialized to JSON.
     */
    private void writeLog(HttpContext httpContext, LogResult ret, RouteCheckTaskReq routeCheckTaskReq) {
        Locale locale = SysEnvironment.getLocale();
        String target = ResourceUtil.getMessage("com.analyzer.app.fault.diagnosis.check.task.target", locale);
        String source = ResourceUtil.getMessage("com.analyzer.app.fault.diagnosis.check.task.source", locale);
        String operation = ResourceUtil.getMessage("com.analyzer.app.fault.diagnosis.check.task.create", locale);
        String detail = JsonUtil.toJson(routeCheckTaskReq);
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK, target, source, operation,
            detail, ret);
    }
}
