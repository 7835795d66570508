/*
 * Front end for IP leased-line fault diagnosis requests: connection topology, connection alarm
 * status, outside-CPE fault data, and route-check task creation and results. Most methods first
 * reject a missing request body or an empty identifier by logging an error and throwing
 * ServiceException with code "1000006" and HTTP status 400, and only then call the matching
 * injected service. Validated arguments are passed on unchanged and the HTTP context is not used.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.FaultDiagnosisServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionStatusService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionTopoService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.OutsideCpeFaultService;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.RouteDiagnosisService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaultDiagnosisServiceDelegateImpl implements FaultDiagnosisServiceDelegate {

    /**
     * SLF4J logger used for the validation failures.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FaultDiagnosisServiceDelegateImpl.class);

    @Autowired
    private ConnectionTopoService connectionTopoService;

    @Autowired
    private ConnectionStatusService connectionStatusService;

    @Autowired
    private OutsideCpeFaultService outsideCpeFaultService;

    @Autowired
    private RouteDiagnosisService routeDiagnosisService;

    @Override
    public ConnectionTopoRsp qryLevelTopo(HttpContext context, String connId, String type, ConnectionTopoReq body) throws ServiceException {
        // Only the body is checked; connId and type are passed through even when null or empty.
        if (body == null) {
            LOGGER.error("qryLevelTopo. invalid topoReq.");
            throw new ServiceException("1000006", 400);
        }
        return connectionTopoService.qryLevelTopo(connId, type, body);
    }

    @Override
    public ThresholdCrossingData qryOutsideCpeFault(HttpContext context, String connId) throws ServiceException {
        // StringUtils.isEmpty is true for both null and "", so either value fails with 400 before
        // the service is called.
        if (StringUtils.isEmpty(connId)) {
            LOGGER.error("qryOutsideCpeFault. invalid connectionId.");
            throw new ServiceException("1000006", 400);
        }
        return outsideCpeFaultService.qryOutsideCpeFault(connId);
    }

    @Override
    public RouteCheckTaskRsp createRouteCheckTask(HttpContext context, RouteCheckTaskReq routeCheckTaskReq) throws ServiceException {
        // Same code and status as the other checks, so callers cannot tell which argument failed
        // from the exception alone.
        if (routeCheckTaskReq == null) {
            LOGGER.error("createRouteCheckTask. invalid routeCheckTaskReq.");
            throw new ServiceException("1000006", 400);
        }
        return routeDiagnosisService.createRouteCheckTask(routeCheckTaskReq);
    }

    @Override
    public ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, String connId, ConnectionTopoReq body) throws ServiceException {
        // Goes straight to qryAlarmInfo with no argument check, so null or empty values reach the
        // status service as given.
        return connectionStatusService.qryAlarmInfo(connId, body);
    }

    @Override
    public RouteCheckTaskResult qryRouteCheckTaskResult(HttpContext context, String taskId) throws ServiceException {
        // For example, taskId "" logs the error and throws ServiceException("1000006", 400), while
        // taskId "t1" reaches the route diagnosis service.
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("qryRouteCheckTaskResult. invalid taskId.");
            throw new ServiceException("1000006", 400);
        }
        return routeDiagnosisService.qryRouteCheckTaskResult(taskId);
    }
}
