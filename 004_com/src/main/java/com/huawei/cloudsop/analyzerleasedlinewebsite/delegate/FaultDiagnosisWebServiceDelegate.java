/*
 * Declares fault-diagnosis operations keyed by connection or task identifiers. They cover creating
 * a route-check task and reading its result, and querying alarm status, level topology and
 * outside-CPE threshold-crossing data for a connection. Every method takes the HttpContext first
 * and may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ThresholdCrossingData;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface FaultDiagnosisWebServiceDelegate {
    /**
     * Returns a RouteCheckTaskRsp. The task's result is fetched through the separate
     * qryRouteCheckTaskResult call with a task id.
     */
    RouteCheckTaskRsp createRouteCheckTask(HttpContext context, RouteCheckTaskReq routeCheckTaskReq) throws ServiceException;
    ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, String connectionId, ConnectionTopoReq topoReq) throws ServiceException;
    /**
     * Takes the same arguments as qryConnectionAlarmStatus plus a queryType string.
     */
    ConnectionTopoRsp qryLevelTopo(HttpContext context, String connectionId, String queryType, ConnectionTopoReq topoReq) throws ServiceException;
    ThresholdCrossingData qryOutsideCpeFault(HttpContext context, String connectionId) throws ServiceException;
    RouteCheckTaskResult qryRouteCheckTaskResult(HttpContext context, String taskId) throws ServiceException;
}
