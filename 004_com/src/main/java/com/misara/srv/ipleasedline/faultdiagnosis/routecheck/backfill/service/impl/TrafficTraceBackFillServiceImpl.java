/*
 * Marks segment-level links that traffic-level service trace diagnosis found faulty. For the
 * working and protection AZ segment topologies in turn, it collects failed TRAFFIC check results
 * from that direction and its opposite into a FaultTopoPieceMap keyed by segment key. Each segment
 * link whose key appears there gets failure marks. The mark is VRF_TRACE_FAILURE when the link's
 * pieces report an L3VPN VRF trace, and PW_TRACE_FAILURE otherwise. Marks are added in place on
 * the segment topology.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.PW_TRACE_FAILURE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.VRF_TRACE_FAILURE;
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
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "trafficTraceBackFillService")
public class TrafficTraceBackFillServiceImpl implements DiagnoseTypeBackFillService {

  private static final Logger LOGGER = LoggerFactory.getLogger(TrafficTraceBackFillServiceImpl.class);

  @Override
  public void backFillTopo(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo, DiagnoseReturnRoute diagnoseReturnRoute) {
    // Only AZ route types drive the loop; ZA results are pulled in through getOppoDirectionType
    // and marked on the AZ segment topology.
    Stream.of(WORK_AZ, PRO_AZ).forEach(routeType -> markSegmentVpnTrace(levelTopo, routeType, diagnoseReturnRoute));
  }

  private void markSegmentVpnTrace(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
                                   RouteType routeType,
                                   DiagnoseReturnRoute diagnoseReturnRoute) {
    // A null segment topology skips only this route type; the other route type in the loop is
    // still processed.
    TopoData segmentTopoData = LevelTopoUtil.getTopoData(levelTopo, TopoLevel.SEGMENT, routeType);
    if (segmentTopoData == null) {
      LOGGER.warn("[FaultDiagnose]: segmentVpnTraceBackFill segment topoData not exist.");
      return;
    }
    FaultTopoPieceMap faultTopoPieceMap = new FaultTopoPieceMap();
    // Pieces are grouped by diagnosed direction, so one segment key may hold pieces from both the
    // AZ and the ZA checks.
    Stream.of(routeType, routeType.getOppoDirectionType())
        .forEach(tmpRouteType -> diagnoseReturnRoute.getCheckRoute(tmpRouteType, DiagnoseLevel.TRAFFIC)
            .stream()
            .filter(LevelTopoUtil::isFaultDiagnoseResult)
            .forEach(diagResult -> faultTopoPieceMap.addAllPiece(tmpRouteType, diagResult.getTopoPieces())));

    // With no failed traffic result in either direction, this route type gets no marks.
    if (MapUtils.isEmpty(faultTopoPieceMap)) {
      LOGGER.warn("[FaultDiagnose]: segmentVpnTraceBackFill not diagnose fault.");
      return;
    }
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("[FaultDiagnose]: segmentTopoData {}", JsonUtil.toJson(segmentTopoData));
      LOGGER.info("[FaultDiagnose]: faultTopoPieceMap {}", JsonUtil.toJson(faultTopoPieceMap));
    }
    // The key set is passed separately so that each link can be rejected with one membership test
    // before its pieces are read.
    markSegmentVpnTrace(segmentTopoData, faultTopoPieceMap.keySet(), faultTopoPieceMap);
  }

  private void markSegmentVpnTrace(TopoData segmentTopoData,
                                   Set<String> segmentKeys,
                                   FaultTopoPieceMap faultTopoPieceMap) {
    // A link is marked only when the value of its segment-key entity field is one of the fault
    // keys.
    LevelTopoUtil.getNotNullElement(segmentTopoData.getLinks()).forEach(topoLink -> {
      String segmentKey = (String) topoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
      if (!segmentKeys.contains(segmentKey)) {
        return;
      }
      Map<RouteType, TopoPiece> topoPieceMap = faultTopoPieceMap.get(segmentKey);
      MarkType serviceTraceMark;
      // The mark is chosen for each link from its own pieces, so links in one segment topology can
      // get different trace-failure marks.
      if (getDiagnoseType(topoPieceMap) == DiagnoseType.L3VPN_VRF_TRACERT) {
        serviceTraceMark = VRF_TRACE_FAILURE;
      } else {
        serviceTraceMark = PW_TRACE_FAILURE;
      }
      BackFillUtils.addAllMarks(topoLink, topoPieceMap, serviceTraceMark);
    });
  }

  /**
   * Reads the diagnose type from the first piece in the list that getNotNullElement returns. With
   * no pieces, or a piece with no type, it falls back to L2VPN_PW_TRACERT, which leads the caller
   * to PW_TRACE_FAILURE.
   */
  private DiagnoseType getDiagnoseType(Map<RouteType, TopoPiece> topoPieceMap) {
    List<TopoPiece> topoPieces = LevelTopoUtil.getNotNullElement(topoPieceMap);
    DiagnoseType diagnoseType = null;
    if (CollectionUtils.isNotEmpty(topoPieces)) {
      diagnoseType = TopoPieceUtil.getDiagnoseType(topoPieces.get(0));
    }
    if (diagnoseType == null) {
      diagnoseType = DiagnoseType.L2VPN_PW_TRACERT;
    }
    return diagnoseType;
  }
}
