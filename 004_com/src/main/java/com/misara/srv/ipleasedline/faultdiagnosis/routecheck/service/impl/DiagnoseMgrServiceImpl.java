/*
 * Hands out the route-check DiagnoseService for a diagnosis type by looking up the Spring bean
 * whose name equals the type's check service id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.DiagnoseService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseMgrService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiagnoseMgrServiceImpl implements DiagnoseMgrService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnoseMgrServiceImpl.class);

    @Autowired
    private Map<String, DiagnoseService> diagnoseServiceMap;

    @Override
    public DiagnoseService getRouteCheckService(DiagnoseType diagnosisType) throws ServiceException {
        // The map is keyed by bean name, so getCheckServiceId() must name a registered
        // DiagnoseService bean; otherwise the type is logged and a ServiceException carries it to
        // the caller instead of a null.
        DiagnoseService diagnoseService = diagnoseServiceMap.get(diagnosisType.getCheckServiceId());
        if (diagnoseService == null) {
            LOGGER.error("[FaultDiagnose]: diagnosisType {} has no check service exist.", diagnosisType);
            throw new ServiceException(String.format("diagnosisType %s has no check service exist.", diagnosisType));
        }
        return diagnoseService;
    }
}
