/*
 * Runs an LSP trace diagnosis once for each LspType and returns the result of the most useful
 * attempt. diagnosis checks its inputs and builds one DomainTracertData per LspType in enum order.
 * It then polls them in turn and stops at the first one that reports NORMAL with trace results.
 * The private buildResult picks one record and passes it to the single-record buildResult
 * overload, which turns it into the map keyed by RouteType. checkDiagnoseParams, buildTracertData
 * and pollResult are inherited from the parent class.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail.StatusEnum;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.TracertType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.LspType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Service;

@Service("lspTracertService")
public class LspTracertServiceImpl extends AbstractTracertServiceImpl {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LspTracertServiceImpl.class);

    @Override
    public Map<RouteType, DiagnosisDetail> diagnosis(
            DiagnoseTaskData diagnosisTaskData,
            DiagnoseReturnRoute diagnoseReturnRoute)
            throws ServiceException {
        checkDiagnoseParams(diagnosisTaskData, diagnoseReturnRoute);
        List<DomainTracertData> domainTracertDatas = buildTracertDatas(diagnosisTaskData);
        LOGGER.warn("[FaultDiagnose]: domainTracertData size is {}", domainTracertDatas.size());
        // Polling stops at the first record that isGetResult accepts, so records for later
        // LspTypes are never polled but are still handed to buildResult.
        for (DomainTracertData domainTracertData : domainTracertDatas) {
            pollResult(domainTracertData);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: domainTracertData {}", JsonUtil.toJson(domainTracertData));
            }
            if (isGetResult(domainTracertData)) {
                break;
            }
        }

        return buildResult(domainTracertDatas, diagnoseReturnRoute);
    }

    private List<DomainTracertData> buildTracertDatas(DiagnoseTaskData diagnosisTaskData)
            throws ServiceException {
        // Sized to the number of LspType constants, because one record is built for each type.
        List<DomainTracertData> tracertDatas = new ArrayList<>(LspType.values().length);
        for (LspType lspType : LspType.values()) {
            tracertDatas.add(buildTracertData(diagnosisTaskData, TracertType.LSP, lspType));
        }

        return tracertDatas;
    }

    private Map<RouteType, DiagnosisDetail> buildResult(List<DomainTracertData> domainTracertDatas,
            DiagnoseReturnRoute diagnoseReturnRoute)
            throws ServiceException {
        // An empty list leaves this null, and null is what gets passed to the overload.
        DomainTracertData domainTracertData = null;
        // 优先选取有结果的作为返回结果
        for (DomainTracertData tmpDomainTracertData : domainTracertDatas) {
            if (isGetResult(tmpDomainTracertData)) {
                domainTracertData = tmpDomainTracertData;
                break;
            }

            if (domainTracertData == null || MapUtils.isNotEmpty(tmpDomainTracertData.getTracertResults())) {
                domainTracertData = tmpDomainTracertData;
            }

            if (tmpDomainTracertData.getFailedReason().ordinal() < domainTracertData.getFailedReason().ordinal()) {
                domainTracertData = tmpDomainTracertData;
            }
        }

        return buildResult(domainTracertData, diagnoseReturnRoute);
    }

    /**
     * A NORMAL status with an empty result map does not count as a result.
     */
    private boolean isGetResult(DomainTracertData tmpDomainTracertData) {
        return tmpDomainTracertData.getFailedReason() == StatusEnum.NORMAL
                && MapUtils.isNotEmpty(tmpDomainTracertData.getTracertResults());
    }

}
