/*
 * Marks segment-level topology links that LSP diagnosis found faulty. For the working and
 * protection AZ segment topologies in turn, it collects failed LSP check results from that
 * direction and its opposite. Their topo pieces go into a FaultTopoPieceMap keyed by segment key.
 * Each segment link whose segment key has fault pieces then gets LSP_TRACE_FAILURE marks. The
 * topology maps are changed in place and nothing is returned.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.LSP_TRACE_FAILURE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.PRO_AZ;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.WORK_AZ;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.model.FaultTopoPieceMap;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.DiagnoseTypeBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.utils.BackFillUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "lspTraceBackFillService")
public class LspTraceBackFillServiceImpl implements DiagnoseTypeBackFillService {

  private static final Logger LOGGER = LoggerFactory.getLogger(LspTraceBackFillServiceImpl.class);

  @Override
  public void backFillTopo(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
                           DiagnoseReturnRoute diagnoseReturnRoute) {
    // Only the AZ route types drive the loop, but each pass also reads results for the matching ZA
    // direction, so ZA faults land on the AZ segment topology.
    Stream.of(WORK_AZ, PRO_AZ)
        .forEach(routeType -> markSegmentLspTrace(levelTopo, routeType, diagnoseReturnRoute));
  }

  // mark all direction(work&pro /az&za)
  private void markSegmentLspTrace(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
                                   RouteType routeType,
                                   DiagnoseReturnRoute diagnoseReturnRoute) {
    // A missing segment topology skips only this route type; the other route type in the loop is
    // still processed.
    TopoData segmentTopoData = LevelTopoUtil.getTopoData(levelTopo, TopoLevel.SEGMENT, routeType);
    if (segmentTopoData == null) {
      LOGGER.warn("[FaultDiagnose]: lspTraceBackFill segment topoData not exist.");
      return;
    }
    // Pieces are stored per diagnosed direction, so one segment key can hold pieces from both
    // results; for example, the WORK_AZ pass can hold WORK_AZ and WORK_ZA pieces.
    FaultTopoPieceMap faultTopoPieceMap = new FaultTopoPieceMap();
    Stream.of(routeType, routeType.getOppoDirectionType())
        .forEach(tmpRouteType -> diagnoseReturnRoute.getCheckRoute(tmpRouteType, DiagnoseLevel.LSP)
            .stream()
            .filter(LevelTopoUtil::isFaultDiagnoseResult)
            .forEach(diagResult -> faultTopoPieceMap.addAllPiece(tmpRouteType,
                diagResult.getTopoPieces())));

    // With no failed LSP result in either direction there is nothing to mark, so the segment
    // topology is left untouched.
    if (MapUtils.isEmpty(faultTopoPieceMap)) {
      LOGGER.warn("[FaultDiagnose]: lspTraceBackFill not diagnose fault.");
      return;
    }
    // Both structures are serialized to JSON only when info logging is on, which avoids that cost
    // otherwise.
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("[FaultDiagnose]: segmentTopoData {}", JsonUtil.toJson(segmentTopoData));
      LOGGER.info("[FaultDiagnose]: faultTopoPieceMap {}", JsonUtil.toJson(faultTopoPieceMap));
    }
    markSegmentLspTrace(segmentTopoData, faultTopoPieceMap);
  }

  private void markSegmentLspTrace(TopoData segmentTopoData,
                                   FaultTopoPieceMap faultTopoPieceMap) {
    // Links are matched by the value of their segment-key entity field. A link whose key has no
    // fault pieces is skipped, and the rest get LSP_TRACE_FAILURE marks built by
    // BackFillUtils.addAllMarks from the per-direction pieces.
    LevelTopoUtil.getNotNullElement(segmentTopoData.getLinks()).forEach(topoLink -> {
      Map<RouteType, TopoPiece> topoPieceMap = faultTopoPieceMap.get(
          topoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue()));
      if (MapUtils.isEmpty(topoPieceMap)) {
        return;
      }
      BackFillUtils.addAllMarks(topoLink, topoPieceMap, LSP_TRACE_FAILURE);
    });
  }
}
