/*
 * Declares one diagnosis operation that takes a diagnosis task's data and its full route, and
 * returns one DiagnosisDetail per route type. Failures are reported as ServiceException.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * Having a single abstract method lets a lambda or method reference supply a diagnosis
 * implementation.
 */
@FunctionalInterface
public interface DiagnoseService {
    /**
     * 诊断方法
     *
     * @param diagnoseTaskData  诊断任务数据
     * @param diagnoseReturnRoute 完整链路信息
     * @return 诊断结果
     * @throws ServiceException 任务创建异常
     */
    Map<TopoRoute.RouteType, DiagnosisDetail> diagnosis(DiagnoseTaskData diagnoseTaskData,
            DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException;
}
