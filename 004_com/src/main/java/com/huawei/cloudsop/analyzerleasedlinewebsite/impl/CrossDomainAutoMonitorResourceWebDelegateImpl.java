/*
 * Validates web requests for cross-domain auto monitoring and passes them to
 * CrossDomainMonitorService, using CopyUtil.deepCopy to convert between the website model types
 * and the service model types. queryStatus checks the task id, then copies the service's status
 * into a StatusResponse. operateAutoMonitor checks the action and the request body, collects the
 * service names, and calls the service. It then writes a RISK-level operation log in a finally
 * block, so the log is written whether the call succeeds or fails. The log's operation text comes
 * from a message key built from the upper-cased action.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.CrossDomainAutoMonitorResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ServiceInformation;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.StatusResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.crossdomain.automonitor.service.inf.CrossDomainMonitorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The implementation class of CrossDomainAutoMonitorResourceWebDelegate interface.
 */

@Service
public class CrossDomainAutoMonitorResourceWebDelegateImpl implements CrossDomainAutoMonitorResourceWebDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(CrossDomainAutoMonitorResourceWebDelegateImpl.class);

    /**
     * Spring injects this service, and it is the only backend that both public methods call.
     */
    @Autowired
    private CrossDomainMonitorService crossDomainMonitorService;

    /**
     * Query auto monitor status.
     *
     * @param context HTTP context
     * @param taskId  the task id
     * @return StatusResponse
     * @throws ServiceException ServiceException
     */
    @Override
    public StatusResponse queryStatus(HttpContext context, String taskId) throws ServiceException {
        // A null or empty taskId is rejected with status 400 before the service is called.
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("Invalid taskId for query process");
            throw new ServiceException("Invalid taskId for query process", 400);
        }
        return CopyUtil.deepCopy(crossDomainMonitorService.queryStatus(taskId), StatusResponse.class);
    }

    /**
     * The operation of automatic DomainMonitor.
     *
     * @param context                       HTTP context
     * @param action                        monitor operate type
     * @param crossDomainAutoMonitorRequest auto monitor request parameter
     * @return CrossDomainAutoMonitorResponse
     * @throws ServiceException ServiceException
     */
    @Override
    public CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, String action,
        CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest)
        throws ServiceException {
        // Both checks run before the try block, so a rejected request throws without writing an
        // operation log.
        if (StringUtils.isEmpty(action)) {
            LOGGER.error("Invalid action for query process");
            throw new ServiceException("Invalid action for query process", 400);
        }
        if (null == crossDomainAutoMonitorRequest) {
            LOGGER.error("[AutoMonitor] invalid crossDomainAutoMonitorRequest.");
            throw new ServiceException("1000006", 400);
        }
        // The service names are gathered before the call so that the log detail can list them
        // whatever the outcome.
        List<String> serviceNameList = new ArrayList<String>();
        for (ServiceInformation service : crossDomainAutoMonitorRequest.getServiceList()) {
            serviceNameList.add(service.getServiceName());
        }
        // The result starts as SUCCESSFUL, and only a ServiceException from the call changes it to
        // FAILURE.
        LogResult logResult = LogResult.SUCCESSFUL;
        try {
            // The request is deep-copied into the service package's class of the same name, and
            // the service's result is copied back into the website response type.
            return CopyUtil.deepCopy(crossDomainMonitorService.operateAutoMonitor(action, CopyUtil
                    .deepCopy(crossDomainAutoMonitorRequest,
                        com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest.class)),
                CrossDomainAutoMonitorResponse.class);
        } catch (ServiceException e) {
            logResult = LogResult.FAILURE;
            // The original exception is rethrown unchanged, and the finally block still records
            // the failure.
            throw e;
        } finally {
            writeLog(context, logResult, action, serviceNameList);
        }
    }

    /**
     * Used to write log.
     *
     * @param context     HTTP context.
     * @param result      the LogResult
     * @param action      the operate
     * @param serviceList the names of the services
     */
    private void writeLog(HttpContext context, LogResult result, String action, List<String> serviceList) {
        Locale locale = SysEnvironment.getLocale();
        String target = ResourceUtil.getMessage("LEASEDLINE.CROSSDOMAIN.MONITOR.TARGET", locale);
        String source = ResourceUtil.getMessage("LEASEDLINE.CROSSDOMAIN.MONITOR.SOURCE", locale);
        // For example, the action "start" gives the key
        // LEASEDLINE.CROSSDOMAIN.MONITOR.START.OPERATION. Locale.ENGLISH keeps the upper-casing
        // the same whatever the system's default locale is.
        String operationKey = String.format("LEASEDLINE.CROSSDOMAIN.MONITOR.%s.OPERATION", action.toUpperCase(Locale.ENGLISH));
        String operation = ResourceUtil.getMessage(operationKey, locale);
        // The detail is the localized operation text, a colon, and the service names as a JSON
        // array, such as ["svcA","svcB"].
        String detail = operation + ": " + JsonUtil.toJson(serviceList);
        OperationLogUtils
            .writeLogString(context.getHttpServletRequest(), LogLevel.RISK, target, source, operation, detail, result);
    }
}
