/*
 * Declares the route-check calls: one submits a task request, and the other fetches a task result
 * by a diagnose id string.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskRsp;

/**
 * With two abstract methods, no lambda can implement it.
 */
public interface RouteDiagnosisService {

    RouteCheckTaskRsp createRouteCheckTask(RouteCheckTaskReq param) throws ServiceException;

    RouteCheckTaskResult qryRouteCheckTaskResult(String diagnoseId) throws ServiceException;

}
