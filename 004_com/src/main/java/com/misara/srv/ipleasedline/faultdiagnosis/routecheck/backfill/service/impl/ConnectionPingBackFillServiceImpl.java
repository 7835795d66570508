/*
 * Marks every link of the connection-level WORK_AZ topology with a ping-failure mark when
 * connectivity diagnosis reports a fault in either work direction. backFillTopo looks up that
 * topology, markConnectionPing tests WORK_AZ and WORK_ZA, and markConnectionPingFault adds the
 * shared mark to each link. A direction counts as faulty only if its own connectivity results
 * contain a FAULT status and the results for the route from getOppoRoleType are empty or also
 * contain a FAULT. If the connection topology is absent, the call only logs a warning and changes
 * nothing.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.DiagnoseTypeBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Ping fault backFill service
 */
@Service("connectionPingBackFillService")
public class ConnectionPingBackFillServiceImpl implements DiagnoseTypeBackFillService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionPingBackFillServiceImpl.class);
    /**
     * One mark instance is shared by all calls and added to each marked link's mark collection.
     */
    private static final TopoMark PING_FAULT_MARK = new TopoMark(MarkDefine.MarkType.PING_FAILURE.name());

    /**
     * backFillTopo
     *
     * @param levelTopo            levelTopo
     * @param diagnoseReturnRoute diagnoseReturnRoute
     */
    @Override
    public void backFillTopo(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> levelTopo,
            DiagnoseReturnRoute diagnoseReturnRoute) {
        // mark connection level ping fault topo
        TopoData topoData = LevelTopoUtil.getTopoData(levelTopo, TopoLevel.CONNECTION, TopoRoute.RouteType.WORK_AZ);
        if (topoData == null) {
            LOGGER.warn("[FaultDiagnose]: connection topoData not exist.");
            return;
        }
        markConnectionPing(topoData, diagnoseReturnRoute);
    }

    // mark connection topo
    private void markConnectionPing(TopoData connectionTopoData, DiagnoseReturnRoute diagnoseReturnRoute) {
        // Through the opposite-route rule in isFault, a fault seen in one direction is ignored
        // when the other direction has non-empty, fault-free results.
        if (isFault(diagnoseReturnRoute, TopoRoute.RouteType.WORK_AZ)
                || isFault(diagnoseReturnRoute, TopoRoute.RouteType.WORK_ZA)) {
            LOGGER.info("[FaultDiagnose]: need markConnectionPingFault.");
            markConnectionPingFault(connectionTopoData);
            // The guard skips JSON serialization of the whole topology when info logging is off.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: connectionTopoData {}", JsonUtil.toJson(connectionTopoData));
            }
        }
    }

    /**
     * whether connection level ping fault
     *
     * @param diagnoseReturnRoute diagnoseReturnRoute
     * @param routeType           routeType
     * @return whether fault
     */
    private boolean isFault(DiagnoseReturnRoute diagnoseReturnRoute, TopoRoute.RouteType routeType) {
        // if the oppoRouteType ping is healthy, this routeType is not treated as fault
        List<SegmentDiagnoseResult> diagnoseResults =
                diagnoseReturnRoute.getCheckRoute(routeType.getOppoRoleType(), DiagnoseLevel.CONNECTIVITY);
        // Example: opposite results holding one NORMAL entry return false at once; empty opposite
        // results leave the decision to this route's own results.
        if (CollectionUtils.isNotEmpty(diagnoseResults) && !isFault(diagnoseResults)) {
            return false;
        }
        // if this routeType ping unhealthy, make marked fault connection
        return isFault(diagnoseReturnRoute.getCheckRoute(routeType, DiagnoseLevel.CONNECTIVITY));
    }

    /**
     * whether the section route ping unhealthy
     *
     * @param diagnoseResults diagnoseResults
     * @return whether ping unhealthy
     */
    private boolean isFault(List<SegmentDiagnoseResult> diagnoseResults) {
        // A null or empty result list is treated as healthy.
        if (CollectionUtils.isEmpty(diagnoseResults)) {
            return false;
        }
        boolean fault = false;
        for (SegmentDiagnoseResult diagnoseResult : diagnoseResults) {
            // Null results and results without a detail are skipped, so a list holding only such
            // entries is not a fault.
            if (diagnoseResult == null || diagnoseResult.getDiagnosisDetail() == null) {
                continue;
            }
            if (diagnoseResult.getDiagnosisDetail().getStatus() == DiagnosisDetail.StatusEnum.FAULT) {
                fault = true;
                break;
            }
        }
        return fault;
    }

    private void markConnectionPingFault(TopoData connectionTopoData) {
        List<TopoLink> topoLinks = LevelTopoUtil.getNotNullElement(connectionTopoData.getLinks());
        if (CollectionUtils.isEmpty(topoLinks)) {
            LOGGER.warn("[FaultDiagnose]: invalid connectionTopoData topoLinks.");
            return;
        }
        for (TopoLink topoLink : topoLinks) {
            // Each link returned by getNotNullElement receives the same mark, without any check of
            // the link's own state.
            topoLink.getMarks().add(PING_FAULT_MARK);
        }
    }
}
