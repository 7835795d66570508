/*
 * Builds, for each route type, a topology that lays diagnose results over the connection's
 * inventory path. The inventory segments are first turned into a chain of pieces at domain level.
 * The diagnose pieces of each diagnose level are then merged into that chain, matched by an entity
 * id built from segment key, NE native id and AZ type, and the merged pieces become links and a
 * TopoData. Every link then gets the route's role and direction, and not-sure links are resolved
 * to interrupted or normal. Backup routes are left out when the connection has no protection and
 * no diagnose result for them.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl;

import static com.misara.mbbcbb.topo.setting.LinkDirection.dstToSrc;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus.INTERRUPT;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.AZ_TYPE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.NE_NATIVE_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.ROLE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.SEGMENT_KEY;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel.DOMAIN;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.Role.BACKUP;
import static com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil.getStatusByValue;
import static com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil.getSegmentNodePort;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNodePortPair;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.operation.ElementEntityIdOperation;
import com.misara.mbbcbb.topo.operation.PieceMergeOperation;
import com.misara.mbbcbb.topo.service.TopoDataService;
import com.misara.mbbcbb.topo.service.TopoLinkService;
import com.misara.mbbcbb.topo.service.TopoPieceService;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.SegmentOrder;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseRouteGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteEndType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DiagnoseRouteGenServiceImpl implements DiagnoseRouteGenService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnoseRouteGenServiceImpl.class);

    /**
     * Builds the id used to match inventory and diagnose elements during merging: an optional
     * segment key plus underline, then the NE native id or, when that is empty, the element id,
     * then an optional underline plus AZ type. For example segment key S1, no native id, element
     * id E7 and AZ type A give S1, underline, E7, underline, A. Entity values under these keys
     * must be strings, since they are cast.
     */
    private static final ElementEntityIdOperation DIAGNOSE_ENTITY_ID_OPERATION = tmpTopoElement -> {
        String segmentKey = (String) tmpTopoElement.getEntity().get(SEGMENT_KEY.getValue());
        String neNativeId = (String) tmpTopoElement.getEntity().get(NE_NATIVE_ID.getValue());
        String azType = (String) tmpTopoElement.getEntity().get(AZ_TYPE.getValue());

        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.isNotEmpty(segmentKey)) {
            stringBuilder.append(segmentKey).append(Symbol.UNDERLINE.getValue());
        }
        if (StringUtils.isNotEmpty(neNativeId)) {
            stringBuilder.append(neNativeId);
        } else {
            stringBuilder.append(tmpTopoElement.getId());
        }
        if (StringUtils.isNotEmpty(azType)) {
            stringBuilder.append(Symbol.UNDERLINE.getValue()).append(azType);
        }

        return stringBuilder.toString();
    };

    /**
     * Maps a diagnose level to its piece merge callback: CONNECTIVITY to CONNECTIVITY, TRAFFIC to
     * SERVICE and LSP to LSP; a null or any other level throws ServiceException.
     */
    private static PieceMergeOperation getMergeOperationByDiagnoseLevel(DiagnoseLevel diagnoseLevel)
        throws ServiceException {
        if (diagnoseLevel == null) {
            throw new ServiceException("invalid diagnoseLevel.");
        }
        switch (diagnoseLevel) {
            case CONNECTIVITY:
                return DiagnoseMergeOperation.CONNECTIVITY.getPieceMergeOperation();
            case TRAFFIC:
                return DiagnoseMergeOperation.SERVICE.getPieceMergeOperation();
            case LSP:
                return DiagnoseMergeOperation.LSP.getPieceMergeOperation();
            default:
                throw new ServiceException(String.format("invalid diagnoseLevel %s", diagnoseLevel.name()));
        }
    }

    @Override
    public Map<RouteType, TopoData> generateDiagnoseRoute(ConnectionInvData connInvData,
        DiagnoseReturnRoute diagnoseReturnRoute) throws ServiceException {
        // LinkedHashMap keeps the result in RouteType declaration order; route types that produce
        // no topology are absent rather than mapped to null.
        Map<RouteType, TopoData> diagnoseRoute = new LinkedHashMap<>(RouteType.values().length);
        for (RouteType routeType : RouteType.values()) {
            TopoData topoData = generateTopoDataByRouteType(connInvData, diagnoseReturnRoute, routeType);
            if (topoData == null) {
                continue;
            }

            // Every link of the route takes the route's role and link direction, replacing any
            // values the merged diagnose links carried.
            topoData.getLinks().forEach((s, topoLink) -> {
                topoLink.getEntity().put(ROLE.getValue(), routeType.getRole().getValue());
                topoLink.setDirection(routeType.getLinkDirection().name());
            });
            // Not-sure statuses are resolved only after all pieces have been merged, so the check
            // sees every interrupted link of this route.
            updateTopoDataNotSureStatus(topoData);

            diagnoseRoute.put(routeType, topoData);
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: diagnoseReturnRoute {}", JsonUtil.toJson(diagnoseReturnRoute));
            LOGGER.info("[FaultDiagnose]: diagnoseRoute {}", JsonUtil.toJson(diagnoseRoute));
        }

        return diagnoseRoute;
    }

    private TopoData generateTopoDataByRouteType(ConnectionInvData connInvData,
        DiagnoseReturnRoute diagnoseReturnRoute, RouteType routeType) throws ServiceException {
        Map<DiagnoseLevel, List<TopoPiece>> topoPiecess = generateDiagnoseTopoPieces(diagnoseReturnRoute, routeType);
        // Returns null only when all three hold: the connection has no protection, the route's
        // role is BACKUP, and no diagnose pieces exist for it; the caller then skips this route
        // type.
        if (!connInvData.isHasPro() && routeType.getRole() == BACKUP && MapUtils.isEmpty(topoPiecess)) {
            return null;
        }

        // The inventory chain is the base that each diagnose level is merged into; mergePieces
        // works on invTopoPieces, which is logged and used afterwards as the merged result.
        List<TopoPiece> invTopoPieces = generateBasicTopoPieces(connInvData, routeType);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: routeType {} invTopoPieces {}", routeType, JsonUtil.toJson(invTopoPieces));
        }

        // Levels are merged one after another in DiagnoseLevel declaration order, each with its
        // own merge callback, so a later level merges into the result of the earlier ones.
        for (Map.Entry<DiagnoseLevel, List<TopoPiece>> topoPiecesEntry : topoPiecess.entrySet()) {
            DiagnoseLevel diagnoseLevel = topoPiecesEntry.getKey();
            List<TopoPiece> topoPieces = topoPiecesEntry.getValue();

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: before routeType {} mergePieces DiagnoseLevel {} mergePieces {}",
                    routeType, diagnoseLevel, JsonUtil.toJson(topoPieces));
            }

            TopoPieceService.mergePieces(invTopoPieces, topoPieces, DIAGNOSE_ENTITY_ID_OPERATION,
                getMergeOperationByDiagnoseLevel(diagnoseLevel));

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: after routeType {} mergePieces DiagnoseLevel {} invTopoPieces {}",
                    routeType, diagnoseLevel, JsonUtil.toJson(invTopoPieces));
            }
        }

        // Links are generated a second time, now over the merged pieces, before the pieces are
        // turned into the returned TopoData.
        TopoLinkService.generateLinks(invTopoPieces);
        return TopoDataService.generateTopoData(invTopoPieces);
    }

    private Map<DiagnoseLevel, List<TopoPiece>> generateDiagnoseTopoPieces(DiagnoseReturnRoute diagnoseReturnRoute,
        RouteType routeType) {
        // Collects diagnose pieces per level for one route type. A level is left out when its
        // result list is empty or none of its entries has pieces, and null entries are skipped.
        // Pieces of all segment results of a level are concatenated in result order, so the map
        // can be empty but never holds an empty list.
        Map<DiagnoseLevel, List<TopoPiece>> topoPiecess = new LinkedHashMap<>(DiagnoseLevel.values().length);
        for (DiagnoseLevel diagnoseLevel : DiagnoseLevel.values()) {
            List<SegmentDiagnoseResult> diagnoseResult = diagnoseReturnRoute.getCheckRoute(routeType, diagnoseLevel);
            if (CollectionUtils.isEmpty(diagnoseResult)) {
                continue;
            }
            List<TopoPiece> topoPieces = new ArrayList<>();
            diagnoseResult.stream()
                .filter(v -> v != null && CollectionUtils.isNotEmpty(v.getTopoPieces()))
                .forEach(tmpDiagnoseResult -> topoPieces.addAll(tmpDiagnoseResult.getTopoPieces()));
            if (CollectionUtils.isNotEmpty(topoPieces)) {
                topoPiecess.put(diagnoseLevel, topoPieces);
            }
        }
        return topoPiecess;
    }

    private List<TopoPiece> generateBasicTopoPieces(ConnectionInvData connInvData, RouteType routeType)
        throws ServiceException {
        // Links are generated on the inventory pieces before any diagnose pieces are merged into
        // them.
        List<TopoPiece> invTopoPieces = generateInvTopoPieces(connInvData, routeType);
        TopoLinkService.generateLinks(invTopoPieces);
        return invTopoPieces;
    }

    private List<TopoPiece> generateInvTopoPieces(ConnectionInvData connInvData, RouteType routeType)
        throws ServiceException {
        // One intra piece per segment plus one inter piece between each pair of neighbouring segments.
        List<TopoPiece> topoPieces =
            new ArrayList<>(Math.max(0, (connInvData.getSegmentOrderMap().size() * 2) - 1));

        Entry<String, SegmentOrder> lastEntry = null;
        // Segments are visited in the map's iteration order: for S1, S2, S3 the list becomes S1
        // intra, S1-S2 inter, S2 intra, S2-S3 inter, S3 intra, five pieces. An empty map yields an
        // empty list.
        for (Entry<String, SegmentOrder> segmentEntry : connInvData.getSegmentOrderMap().entrySet()) {
            String segmentId = segmentEntry.getKey();

            if (lastEntry != null) {
                topoPieces.add(generateSegmentInterPiece(lastEntry.getKey(), segmentId, connInvData, routeType));
            }
            topoPieces.add(generateSegmentIntraPiece(segmentId, connInvData, routeType));
            lastEntry = segmentEntry;
        }

        return topoPieces;
    }

    /**
     * Joins two neighbouring segments, from the work Z end of the previous segment to the work A
     * end of the next, both at domain level, under a combined id from TopoUtil.generateSegmentId.
     */
    private TopoPiece generateSegmentInterPiece(String preSegmentId, String segmentId, ConnectionInvData connInvData,
        RouteType routeType) throws ServiceException {
        TopoNodePortPair srcWorkPair =
            getSegmentNodePort(preSegmentId, DOMAIN, RouteEndType.WORK_Z, routeType, connInvData);
        TopoNodePortPair dstWorkPair = getSegmentNodePort(segmentId, DOMAIN, RouteEndType.WORK_A, routeType, connInvData);
        return generatePiece(TopoUtil.generateSegmentId(preSegmentId, segmentId), srcWorkPair, dstWorkPair, routeType);
    }

    /**
     * Spans one segment from its work A end to its work Z end at domain level; the piece's segment
     * key is the segment id itself.
     */
    private TopoPiece generateSegmentIntraPiece(String segmentId, ConnectionInvData connInvData, RouteType routeType)
        throws ServiceException {
        TopoNodePortPair srcWorkPair = getSegmentNodePort(segmentId, DOMAIN, RouteEndType.WORK_A, routeType, connInvData);
        TopoNodePortPair dstWorkPair = getSegmentNodePort(segmentId, DOMAIN, RouteEndType.WORK_Z, routeType, connInvData);
        return generatePiece(segmentId, srcWorkPair, dstWorkPair, routeType);
    }

    /**
     * Only the node of each node-port pair goes into the piece, source first; the piece takes the
     * route's link direction and then gets AZ types and the given segment key added by
     * TopoPieceUtil.
     */
    private TopoPiece generatePiece(String inSegmentKey, TopoNodePortPair srcNodePair, TopoNodePortPair dstNodePair,
        RouteType routeType) {
        TopoPiece piece = new TopoPiece();
        piece.setDirection(routeType.getLinkDirection().name());
        piece.addElements(srcNodePair.getNode(), dstNodePair.getNode());

        TopoPieceUtil.addAzType(piece);
        TopoPieceUtil.addSegmentKey(piece, inSegmentKey, null);
        return piece;
    }

    /**
     * Resolves not-sure links and drops marks from normal links of one route. With links
     * INTERRUPT, NOT_SURE and NORMAL, the not-sure one becomes NORMAL and both normal links lose
     * their marks; with only NOT_SURE and NORMAL, the not-sure one becomes INTERRUPT and keeps its
     * marks.
     */
    private void updateTopoDataNotSureStatus(TopoData topoData) {
        List<TopoLink> topoLinks = LevelTopoUtil.getNotNullElement(topoData.getLinks());
        // Not-sure links are treated as interrupted only when no link is interrupted yet.
        AlarmStatus notsureToStatus = topoLinks.stream()
            .filter(v -> AlarmStatus.INTERRUPT.getValue().equals(v.getStatus()))
            .collect(Collectors.toSet()).isEmpty() ? AlarmStatus.INTERRUPT : AlarmStatus.NORMAL;
        topoLinks.stream()
            .filter(v -> AlarmStatus.NOT_SURE.getValue().equals(v.getStatus()))
            .forEach(link -> link.setStatus(notsureToStatus.getValue()));
        // Runs after the conversion, so links just turned normal are cleared too.
        topoLinks.stream()
            .filter(v -> AlarmStatus.NORMAL.getValue().equals(v.getStatus()))
            .forEach(v -> v.getMarks().clear());
    }

    /**
     * Supplies the per-level merge callback passed to TopoPieceService.mergePieces.
     */
    enum DiagnoseMergeOperation {
        CONNECTIVITY {
            // No callback: mergePieces receives null for connectivity-level pieces.
            @Override
            protected PieceMergeOperation getPieceMergeOperation() {
                return null;
            }
        },
        SERVICE {
            // Used for the TRAFFIC level and, like CONNECTIVITY, hands over null.
            @Override
            protected PieceMergeOperation getPieceMergeOperation() {
                return null;
            }
        },
        LSP {
            @Override
            protected PieceMergeOperation getPieceMergeOperation() {
                // Called with a diagnosed link and the elements merged for it. Non-link elements
                // are ignored, and the first and last links are remembered for addMark. When the
                // diagnosed link is INTERRUPT, every merged link element is set to INTERRUPT and
                // takes the diagnosed link's role.
                return (topoLink, mergeElements) -> {
                    LOGGER.info("[FaultDiagnose]: LSP merge. topoLink {}, mergeElements {}",
                        JsonUtil.toJson(topoLink), JsonUtil.toJson(mergeElements));
                    TopoLink firstLink = null;
                    TopoLink lastLink = null;
                    for (TopoElement tmpTopoElement : mergeElements) {
                        if (!(tmpTopoElement instanceof TopoLink)) {
                            continue;
                        }
                        if (firstLink == null) {
                            firstLink = (TopoLink) tmpTopoElement;
                        }
                        lastLink = (TopoLink) tmpTopoElement;

                        AlarmStatus linkStatus = getStatusByValue(topoLink.getStatus());
                        if (linkStatus == INTERRUPT) {
                            tmpTopoElement.setStatus(INTERRUPT.getValue());
                            tmpTopoElement.getEntity().put(ROLE.getValue(),
                                topoLink.getEntity().get(ROLE.getValue()));
                        }
                    }

                    addMark(topoLink, firstLink, lastLink);
                };
            }
        };

        /**
         * Copies the diagnosed link's marks onto one merged link: the last link when the diagnosed
         * link runs dstToSrc, otherwise the first. A mark is added only when the target has no
         * mark of the same type, so repeated merges do not duplicate types. Nothing happens
         * without merged links or without marks on the diagnosed link.
         */
        private static void addMark(TopoLink topoLink, TopoLink firstLink, TopoLink lastLink) {
            if (firstLink == null || lastLink == null || CollectionUtils.isEmpty(topoLink.getMarks())) {
                return;
            }

            TopoLink updateLink = StringUtils.equals(topoLink.getDirection(), dstToSrc.name()) ? lastLink : firstLink;
            topoLink.getMarks().forEach(topoMark -> {
                if (updateLink.getMarks().stream().noneMatch(
                    tmpMark -> StringUtils.equals(tmpMark.getMarkType(), topoMark.getMarkType()))) {
                    updateLink.getMarks().add(topoMark);
                    LOGGER.info("[FaultDiagnose]: addMark. topoMark {}", JsonUtil.toJson(topoMark));
                }
            });
        }

        protected abstract PieceMergeOperation getPieceMergeOperation();
    }
}
