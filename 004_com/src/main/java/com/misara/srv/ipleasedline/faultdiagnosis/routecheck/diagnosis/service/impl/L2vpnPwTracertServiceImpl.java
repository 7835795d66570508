/*
 * Runs an L2VPN pseudowire trace for one diagnosis task through the inherited tracert steps: build
 * the trace data, poll it, then convert it to details per route type.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.TracertType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * L2VPN PW trace服务
 *
 */
@Service("l2vpnPwTracertService")
public class L2vpnPwTracertServiceImpl extends AbstractTracertServiceImpl {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(L2vpnPwTracertServiceImpl.class);

    @Override
    public Map<TopoRoute.RouteType, DiagnosisDetail> diagnosis(DiagnoseTaskData diagnosisTaskData,
        DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        checkDiagnoseParams(diagnosisTaskData, diagnoseReturnRoute);
        // TracertType.PW selects the pseudowire trace; the third argument is passed as null here.
        DomainTracertData domainTracertData = buildTracertData(diagnosisTaskData, TracertType.PW, null);
        // pollResult fills domainTracertData in place, and buildResult reads it afterwards, so the
        // order of these calls matters.
        pollResult(domainTracertData);

        // The guard avoids the JSON serialization cost when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: domainTracertData {}", JsonUtil.toJson(domainTracertData));
        }

        return buildResult(domainTracertData, diagnoseReturnRoute);
    }

}
