/*
 * Refreshes the diagnosis and connectivity marks on a per-level, per-route topology from a
 * diagnose result. markTopo first wipes both mark categories from every route topology. It then
 * runs the back-fill services for ping, traffic trace and LSP trace, and after them those for
 * domain and segment marks, each writing into the same levelTopo map in place. The back-fill
 * services are Spring beans looked up by the service id of their BackFillType, and a missing or
 * failing one is logged and skipped so the remaining types still run.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType.CONNECTION_PING;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType.DOMAIN_MARK;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType.LSP_TRACE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType.SEGMENT_MARK;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType.TRAFFIC_TRACE;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.DiagnoseTypeBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.TopoLevelBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.BackFillType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkCategory;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoMarkUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiagnoseMarkServiceImpl implements DiagnoseMarkService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnoseMarkServiceImpl.class);

    /**
     * Spring fills this with every DiagnoseTypeBackFillService bean keyed by bean name, so
     * BackFillType.getServiceId() must match one of those names.
     */
    @Autowired
    private Map<String, DiagnoseTypeBackFillService> diagnoseTypeBackFillServiceMap;

    /**
     * Bean-name map of the topology-level back-fill services used for domain and segment marks.
     */
    @Autowired
    private Map<String, TopoLevelBackFillService> topoLevelBackFillServiceMap;

    /**
     * Resolves the topology-level back-filler for a type; an unknown service id throws instead of
     * returning null, and the callers catch and log that.
     */
    private TopoLevelBackFillService getBackFillServiceByTopoLevel(BackFillType backFillType) throws ServiceException {
        TopoLevelBackFillService backFillService = topoLevelBackFillServiceMap.get(backFillType.getServiceId());
        if (backFillService == null) {
            LOGGER.error("[BackFill]: getBackFillService failed.");
            throw new ServiceException("getBackFillService failed.");
        }
        return backFillService;
    }

    /**
     * Same lookup as above but over the diagnose-type beans, used for the ping and trace
     * back-fills.
     */
    private DiagnoseTypeBackFillService getBackFillServiceByDiagnoseType(BackFillType backFillType)
        throws ServiceException {
        DiagnoseTypeBackFillService backFillService = diagnoseTypeBackFillServiceMap.get(backFillType.getServiceId());
        if (backFillService == null) {
            LOGGER.error("[BackFill]: getBackFillService failed.");
            throw new ServiceException("getBackFillService failed.");
        }
        return backFillService;
    }

    @Override
    public void markTopo(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo, DiagnoseReturnRoute returnRoute) {
        // A null or empty topology is only logged; no marks are cleared or added.
        if (MapUtils.isEmpty(levelTopo)) {
            LOGGER.error("[BackFill][Error]: invalid param");
            return;
        }

        // Old marks are removed before any back-fill so marks from an earlier run cannot remain
        // beside the new ones; connectivity marks are then added only after all diagnose marks.
        clearOldMark(levelTopo);
        addDiagnoseMark(levelTopo, returnRoute);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("BeforeConnMark, returnRoute is {}", JsonUtil.toJson(returnRoute));
        }
        addConnectivityMark(levelTopo, returnRoute);
    }

    private void clearOldMark(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo) {
        levelTopo.values().forEach(topoDatas ->{
            // Route maps stored as null values are skipped rather than failing the whole clear.
            if (topoDatas == null) {
                return;
            }
            TopoMarkUtil.clearMark(new ArrayList<>(topoDatas.values()),
                MarkCategory.DIAGNOSIS, MarkCategory.CONNECTIVITY);
        });
    }

    private void addDiagnoseMark(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
            DiagnoseReturnRoute diagnoseReturnRoute) {
        // Each type is handled on its own: a ServiceException from the lookup or the back-fill is
        // logged with the type and the loop moves on to the next one.
        Stream.of(CONNECTION_PING, TRAFFIC_TRACE, LSP_TRACE).forEach(backFillType -> {
            try {
                getBackFillServiceByDiagnoseType(backFillType).backFillTopo(levelTopo, diagnoseReturnRoute);
            } catch (ServiceException e) {
                LOGGER.warn(String.format("[BackFill]: BackFill by diagnose type %s failed", backFillType), e);
            }
        });
    }

    private void addConnectivityMark(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
            DiagnoseReturnRoute diagnoseReturnRoute) {
        // Domain marks are written before segment marks, with failures isolated per type as in
        // addDiagnoseMark.
        Stream.of(DOMAIN_MARK, SEGMENT_MARK).forEach(backFillType -> {
            try {
                getBackFillServiceByTopoLevel(backFillType).backFillTopo(levelTopo, diagnoseReturnRoute);
            } catch (ServiceException e) {
                LOGGER.warn(String.format("[BackFill]: BackFill by topoLevel %s failed", backFillType), e);
            }
        });
    }
}
