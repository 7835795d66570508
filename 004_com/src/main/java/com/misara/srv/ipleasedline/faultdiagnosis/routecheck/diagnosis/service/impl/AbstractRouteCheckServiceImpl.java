/*
 * Shared steps for route-check diagnosis services: rejecting incomplete task input, turning
 * per-route-type segment results into diagnosis details, and building the A/Z endpoint pair of a
 * route. generateDiagnoseResult returns a map and also adds each non-null segment result to the
 * DiagnoseReturnRoute it is given, so the caller's return route changes as a side effect.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.DiagnoseService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.DiagnoseNodeUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 故障诊断具体实现抽象实现类
 */
public abstract class AbstractRouteCheckServiceImpl implements DiagnoseService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractRouteCheckServiceImpl.class);

    /**
     * 校验参数
     *
     * @param diagnosisTaskData 故障诊断相关数据
     * @throws ServiceException 系统异常
     */
    protected void checkDiagnoseParams(DiagnoseTaskData diagnosisTaskData,
            DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        // Only these four references are checked; the source and destination nodes inside the task
        // data are not, so later steps that read them rely on the caller.
        if (diagnosisTaskData == null || diagnosisTaskData.getRouteType() == null
                || diagnosisTaskData.getDiagnoseData() == null
                || diagnoseReturnRoute == null) {
            LOGGER.error("[FaultDiagnose][Error]: invalid params. diagnosisTaskData {}, routeType {}, tracertRoute {}",
                    JsonUtil.toJson(diagnosisTaskData), JsonUtil.toJson(diagnoseReturnRoute));
            // Throwing here stops the caller before any tracert data is built from incomplete
            // input.
            throw new ServiceException("checkDiagnoseParams invalid params.");
        }
    }

    /**
     * 诊断结果处理
     *
     * @param diagnoseResults 诊断管理的配置详细信息
     * @return 组件化诊断结果
     */
    protected Map<TopoRoute.RouteType, DiagnosisDetail> generateDiagnoseResult(
            Map<TopoRoute.RouteType, SegmentDiagnoseResult> diagnoseResults,
            DiagnoseReturnRoute diagnoseReturnRoute) {
        // Null or empty input returns an immutable empty map and adds nothing to the return route,
        // so callers must not put entries into the result.
        if (MapUtils.isEmpty(diagnoseResults)) {
            return Collections.emptyMap();
        }
        // The guard avoids serializing every segment result to JSON when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            diagnoseResults.forEach(
                    (routeType, segmentDiagnoseResult) -> LOGGER.info(
                            "[FaultDiagnose]: generateDiagnoseResult routeType {}, SegmentDiagnoseResult {}",
                            routeType, JsonUtil.toJson(segmentDiagnoseResult)));
        }

        // Sized by the number of route types because each route type is at most one key.
        Map<TopoRoute.RouteType, DiagnosisDetail> diagnoseDetails = new HashMap<>(
                TopoRoute.RouteType.values().length);
        diagnoseResults.forEach((routeType, segmentDiagnoseResult) -> {
            // A null entry is skipped entirely: it gets no map key and is not added to the return
            // route.
            if (segmentDiagnoseResult == null) {
                LOGGER.warn("[FaultDiagnose]: invalid segmentDiagnoseResult.");
                return;
            }

            // A result without a detail is still added to the return route below but gets no key
            // here, so the returned map can be smaller than the input.
            if (segmentDiagnoseResult.getDiagnosisDetail() != null) {
                diagnoseDetails.put(routeType, segmentDiagnoseResult.getDiagnosisDetail());
            }

            diagnoseReturnRoute.addDiagnoseResult(segmentDiagnoseResult);
        });

        return diagnoseDetails;
    }

    /**
     * Both endpoints are converted for the same route type; a ServiceException from either
     * conversion propagates to the caller.
     */
    protected RouteAzData generateAzNode(TopoRoute.RouteType routeType, DiagnoseNode srcSegmentNode,
            DiagnoseNode dstSegmentNode) throws ServiceException {
        return new RouteAzData(DiagnoseNodeUtil.generateTopoNode(routeType, srcSegmentNode),
                DiagnoseNodeUtil.generateTopoNode(routeType, dstSegmentNode));
    }
}
