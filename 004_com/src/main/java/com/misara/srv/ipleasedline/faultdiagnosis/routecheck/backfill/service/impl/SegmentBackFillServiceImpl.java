/*
 * Derives a connectivity mark for each segment-level link from the connectivity marks already set
 * on domain-level links of the same segment. For each segment link, it counts the NORMAL, NOT_SURE
 * and UNCONNECTED marks on matching domain links for every domain route type, including links
 * inside breviary nodes. Links whose key holds ANODE or ZNODE are skipped. Each route type's
 * counts become one mark, and the better of working and protection is kept for each direction. The
 * worse of the two directions is then written to the segment link.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.CONNECTIVITY_NORMAL;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.CONNECTIVITY_NOT_SURE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType.CONNECTIVITY_UNCONNECTED;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.PRO_AZ;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.PRO_ZA;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.WORK_AZ;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType.WORK_ZA;

import com.google.common.collect.ImmutableMap;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.TopoLevelBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.utils.BackFillUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "segmentBackFillService")
public class SegmentBackFillServiceImpl implements TopoLevelBackFillService {

  private static final Logger LOGGER = LoggerFactory.getLogger(SegmentBackFillServiceImpl.class);
  /**
   * An UNCONNECTED count above this value makes a route type UNCONNECTED.
   */
  private static final int UNCONNECTED_DOMAIN_MARK_THRESHOLD = 0;
  /**
   * A NOT_SURE count equal to this value, with no UNCONNECTED marks, yields NOT_SURE.
   */
  private static final int NOT_SURE_DOMAIN_MARK_MIN_THRESHOLD = 1;
  /**
   * A NOT_SURE count at or above this value makes the route type UNCONNECTED.
   */
  private static final int NOT_SURE_DOMAIN_MARK_MAX_THRESHOLD = 2;

  @Override
  public void backFillTopo(Map<TopoLevel, Map<RouteType, TopoData>> levelTopo,
                           DiagnoseReturnRoute diagnoseReturnRoute) {
    // The SEGMENT and DOMAIN levels are both read without a null check, so levelTopo is expected
    // to hold both. Every segment link is compared against all domain route types, not just the
    // route type of its own segment topology.
    Map<RouteType, TopoData> segmentTopoDatas = levelTopo.get(TopoLevel.SEGMENT);
    Map<RouteType, TopoData> domainTopoDatas = levelTopo.get(TopoLevel.DOMAIN);
    segmentTopoDatas.forEach((routeType, topoData) ->
      topoData.getLinks().entrySet().stream()
      .filter(topoLinkEntry -> !topoLinkEntry.getKey().contains("ANODE")
          && !topoLinkEntry.getKey().contains("ZNODE"))
      .map(Map.Entry::getValue)
      .forEach(segTopoLink -> fillTopoLink(segTopoLink, domainTopoDatas))
    );
  }

  private void fillTopoLink(TopoLink segTopoLink, Map<RouteType, TopoData> domainTopoDatas) {
    // A link without a segment id cannot be matched to domain links, so it is logged and left
    // unmarked.
    String segmentId = (String)segTopoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
    if (segmentId == null) {
      LOGGER.error("[FaultDiagnose]: segmentBackFill SegmentID not exist. segTopoLink {}", segTopoLink);
      return;
    }
    Map<RouteType, Map<MarkType, Integer>> connectivityMarkMaps = countConnectivityMap(domainTopoDatas,
        segmentId);
    markFinalSegLink(segTopoLink, connectivityMarkMaps);
  }

  private void markFinalSegLink(TopoLink segTopoLink, Map<RouteType, Map<MarkType, Integer>>
      connectivityMarkMaps) {
    // A higher value means better connectivity. Both comparisons below look marks up here, so
    // every mark that fillConnectivityByMarkCount returns must be a key of this map.
    Map<MarkType, Integer> priorityMap = ImmutableMap.of(
        CONNECTIVITY_NORMAL, 2,
        CONNECTIVITY_UNCONNECTED, 0,
        CONNECTIVITY_NOT_SURE, 1);

    // Within one direction the better of working and protection wins. For example, WORK_AZ NORMAL
    // and PRO_AZ UNCONNECTED give NORMAL for the AZ side.
    MarkType markMaster = getMarkTypeByPriority(connectivityMarkMaps, priorityMap,
            WORK_AZ, PRO_AZ);
    MarkType markSlaver = getMarkTypeByPriority(connectivityMarkMaps, priorityMap,
            WORK_ZA, PRO_ZA);

    // the segment link takes the worse of the two directions
    if (priorityMap.get(markMaster) <= priorityMap.get(markSlaver)) {
      // When both directions have equal priority, the AZ mark is written.
      BackFillUtils.fillConnMarkType(segTopoLink, markMaster);
    }else{
      BackFillUtils.fillConnMarkType(segTopoLink, markSlaver);
    }
    // Logged at warn level for every segment link, with the AZ, ZA and final marks.
    LOGGER.warn("segmentLink is {}, markMaster is {}, markSlaver is {}, "
                    + "lastSegment mark is {}",
            segTopoLink.getId(), JsonUtil.toJson(markMaster), JsonUtil.toJson(markSlaver),
            JsonUtil.toJson(segTopoLink.getMarks()));

  }

  private MarkType getMarkTypeByPriority(Map<RouteType, Map<MarkType,
                                               Integer>>  connectivityMarkMaps,
                                         Map<MarkType, Integer> priorityMap, RouteType work,
                                         RouteType pro) {
    // A route type absent from connectivityMarkMaps reads as null here, which counts as
    // UNCONNECTED. When both marks have equal priority, the working mark is returned.
    MarkType markTypeWork = fillConnectivityByMarkCount(
            connectivityMarkMaps.get(work));
    MarkType markTypePro = fillConnectivityByMarkCount(
            connectivityMarkMaps.get(pro));
    return priorityMap.get(markTypeWork) >= priorityMap.get(markTypePro) ?
            markTypeWork : markTypePro;
  }

  // derives one connectivity mark from the counted domain link marks
  private MarkType fillConnectivityByMarkCount(
          Map<MarkType, Integer> connectivityMarkMap) {
    // Null or empty counts, such as a route type with no domain topology, count as UNCONNECTED.
    if (MapUtils.isEmpty(connectivityMarkMap)) {
      return CONNECTIVITY_UNCONNECTED;
    }
    // Only the UNCONNECTED and NOT_SURE counts decide; the NORMAL count is never read. As
    // (unconnected, notSure) pairs: (0,0) gives NORMAL, (0,1) gives NOT_SURE, (0,2) or more gives
    // UNCONNECTED, and any unconnected count above 0, such as (1,0), gives UNCONNECTED.
    if (connectivityMarkMap.get(CONNECTIVITY_UNCONNECTED)
            <= UNCONNECTED_DOMAIN_MARK_THRESHOLD
            && connectivityMarkMap.get(CONNECTIVITY_NOT_SURE)
            < NOT_SURE_DOMAIN_MARK_MAX_THRESHOLD) {
      if (connectivityMarkMap.get(CONNECTIVITY_NOT_SURE)
              .equals(NOT_SURE_DOMAIN_MARK_MIN_THRESHOLD)) {
        return CONNECTIVITY_NOT_SURE;
      } else if (connectivityMarkMap.get(CONNECTIVITY_NOT_SURE)
              .equals(NOT_SURE_DOMAIN_MARK_MIN_THRESHOLD)) {
        return CONNECTIVITY_NOT_SURE;
      }
      return CONNECTIVITY_NORMAL;
    }
    return CONNECTIVITY_UNCONNECTED;
  }

  private Map<RouteType, Map<MarkType, Integer>> countConnectivityMap(
      Map<RouteType, TopoData> domainTopoDatas, String segmentId) {
    // Only route types present in domainTopoDatas get an entry; any other route type is later read
    // as null.
    Map<RouteType, Map<MarkType, Integer>> markTypeIntegerMaps = new HashMap<>();
    domainTopoDatas.forEach((routeType, topoData) -> {

      // Seeding all three keys with 0 lets computeIfPresent increment them and keeps the gets in
      // fillConnectivityByMarkCount from returning null.
      Map<MarkType, Integer> markTypeIntegerMap = new HashMap<>();
      markTypeIntegerMap.put(MarkType.CONNECTIVITY_NORMAL, 0);
      markTypeIntegerMap.put(MarkType.CONNECTIVITY_NOT_SURE, 0);
      markTypeIntegerMap.put(MarkType.CONNECTIVITY_UNCONNECTED, 0);

      countDomainLinksRouteType(topoData, segmentId, markTypeIntegerMap);

      markTypeIntegerMaps.put(routeType, markTypeIntegerMap);
    });

    LOGGER.warn("segmentId is {}, all mark is {}",segmentId,
            JsonUtil.toJson(markTypeIntegerMaps));
    return markTypeIntegerMaps;
  }

  private void countDomainLinksRouteType(TopoData domainTopoData, String segmentId,
      Map<MarkType, Integer> markTypeIntegerMap) {
    countDomainLinksMarks(domainTopoData, segmentId, markTypeIntegerMap);
    // Breviary nodes carry their own nested topology. Its links are counted into the same map, one
    // level down only, because countDomainLinksMarks does not look at nodes.
    domainTopoData.getNodes().values().forEach(topoNode -> {
      if (topoNode.isBreviary()) {
        countDomainLinksMarks(topoNode.getBreviaryTopo(), segmentId, markTypeIntegerMap);
      }
    });
  }

  private void countDomainLinksMarks(TopoData domainTopoData, String segmentId,
      Map<MarkType, Integer> markTypeIntegerMap) {
    domainTopoData.getLinks().entrySet()
        .stream()
        .filter(topoLinkEntry -> !topoLinkEntry.getKey().contains("ANODE")
            && !topoLinkEntry.getKey().contains("ZNODE"))
        .filter(domainLinkEntry -> {
          // A domain link counts only when its segment id equals the segment link's id, so links
          // with no id never match.
          String domainSegmentId = (String)domainLinkEntry.getValue().getEntity()
              .get(TopoEntityKey.SEGMENT_KEY.getValue());
          return domainSegmentId != null && domainSegmentId.equals(segmentId);
        })
        .forEach(domainLinkEntry -> domainLinkEntry.getValue()
            .getMarks().forEach(topoMark -> {
                // computeIfPresent increments only the three seeded connectivity types, so marks
                // of any other type leave the counts unchanged. For example, one domain link with
                // two NOT_SURE marks adds 2 to NOT_SURE.
                markTypeIntegerMap.computeIfPresent(
                        MarkType.valueOf(topoMark.getMarkType()),
                        (k, v) -> v + 1);

          }));
  }
}
