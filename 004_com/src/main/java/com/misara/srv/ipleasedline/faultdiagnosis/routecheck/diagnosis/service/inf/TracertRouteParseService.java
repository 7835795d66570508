package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertResolveResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

/**
 * TracertRouteParseService
 **/
public interface TracertRouteParseService {
    /**
     * 解析路由
     *
     * @param diagnoseId diagnoseId
     * @param diagnoseTaskData diagnoseTaskData
     */
    void parseRoute(String diagnoseId, DomainTracertData diagnoseTaskData) throws ServiceException;

    /**
     * 生成诊断结果
     *
     * @param routeType routeType
     * @param tracertResolveResult tracertResolveResult
     * @param diagnoseTaskData diagnoseTaskData
     */
    SegmentDiagnoseResult generateDiagnoseResult(TopoRoute.RouteType routeType,
            TracertResolveResult tracertResolveResult, DomainTracertData diagnoseTaskData) throws ServiceException;
}
