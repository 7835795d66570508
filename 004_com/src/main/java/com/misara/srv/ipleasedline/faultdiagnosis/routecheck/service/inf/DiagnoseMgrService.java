package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.DiagnoseService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;

/**
 * 诊断管理器
 *
 **/
@FunctionalInterface
public interface DiagnoseMgrService {

    /**
     * 根据诊断类型获取对应的诊断服务
     *
     * @param diagnoseType 诊断类型
     * @throws ServiceException
     */
    DiagnoseService getRouteCheckService(DiagnoseType diagnoseType) throws ServiceException;

}
