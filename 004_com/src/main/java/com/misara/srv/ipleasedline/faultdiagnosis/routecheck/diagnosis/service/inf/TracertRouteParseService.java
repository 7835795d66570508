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
     * @param result result
     * @param domainTracertData domainTracertData
     */
    void parseRoute(String result, DomainTracertData domainTracertData) throws ServiceException;

    /**
     * 生成诊断结果
     *
     * @param routeType routeType
     * @param tracertResolveResult tracertResolveResult
     * @param domainTracertData domainTracertData
     */
    SegmentDiagnoseResult generateDiagnoseResult(TopoRoute.RouteType routeType,
            TracertResolveResult tracertResolveResult, DomainTracertData domainTracertData) throws ServiceException;
}
