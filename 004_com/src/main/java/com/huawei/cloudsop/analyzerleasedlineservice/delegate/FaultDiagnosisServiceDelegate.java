/*
 * Declares the leased-line fault diagnosis operations. Route check tasks are created with one call
 * and their results read with another by task id. The other three query a connection by connId:
 * its alarm status, a topology by level, and faults outside the CPE.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface FaultDiagnosisServiceDelegate {
    /**
     * Creates a route check task. Its result is read later through qryRouteCheckTaskResult.
     */
    RouteCheckTaskRsp createRouteCheckTask(HttpContext context, RouteCheckTaskReq routeCheckTaskReq) throws ServiceException;
    ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, String connId, ConnectionTopoReq body) throws ServiceException;
    /**
     * The type string selects the topology level, and the body adds the request parameters.
     */
    ConnectionTopoRsp qryLevelTopo(HttpContext context, String connId, String type, ConnectionTopoReq body) throws ServiceException;
    ThresholdCrossingData qryOutsideCpeFault(HttpContext context, String connId) throws ServiceException;
    /**
     * Reads the result of a route check task by task id.
     */
    RouteCheckTaskResult qryRouteCheckTaskResult(HttpContext context, String taskId) throws ServiceException;
}
