/*
 * Fills the connection status of domain-level topology links from diagnosis results, route type by
 * route type. For each route type that has domain topo, backFillTopo applies CONNECTIVITY, TRAFFIC
 * and LSP results in that order, then calls BackFillUtils.freshConnectionMarks. markDomain builds
 * an NE native-id order map and runs markDomainTopo on the domain topo and on each breviary node's
 * inner topo, sharing that map. For each NOT_SURE link that is not an ANODE/ZNODE link, exactly
 * one matching piece is sought. The piece elements between the link's end NEs then decide whether
 * the link is set interrupted or normal.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.service.inf.TopoLevelBackFillService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.utils.BackFillUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseReturnRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * backDataFill for domain
 */
@Service("domainBackFillService")
public class DomainBackFillServiceImpl implements TopoLevelBackFillService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(DomainBackFillServiceImpl.class);
    /**
     * ONE and TWO serve as offsets in the alternating node/link element list and as the part count
     * and index of a split pw route key.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;

    /**
     * backFill for domain
     *
     * @param levelTopo           levelTopo
     * @param diagnoseReturnRoute diagnoseReturnRoute
     */
    @Override
    public void backFillTopo(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> levelTopo,
            DiagnoseReturnRoute diagnoseReturnRoute) {
        // Route types are handled independently; the return inside the lambda skips only a route
        // type without domain topo.
        Stream.of(TopoRoute.RouteType.values()).forEach(routeType -> {
            TopoData domainTopoData = LevelTopoUtil.getTopoData(levelTopo, TopoLevel.DOMAIN, routeType);
            if (domainTopoData == null) {
                LOGGER.warn("[FaultDiagnose]: domainBackFill topoData not exist. routeType {}", routeType);
                return;
            }
            // The order matters because markDomainTopo only visits NOT_SURE links, so a link
            // changed at an earlier level is skipped at later ones.
            Arrays.asList(DiagnoseLevel.CONNECTIVITY, DiagnoseLevel.TRAFFIC, DiagnoseLevel.LSP)
                    .forEach(diagnoseLevel -> markDomain(domainTopoData, routeType, diagnoseReturnRoute,
                            diagnoseLevel));
            // Runs only after all three levels have been applied to this route type's topo.
            BackFillUtils.freshConnectionMarks(domainTopoData);
        });
    }

    // mark domain by diagnoseLevel
    private void markDomain(TopoData domainTopoData, TopoRoute.RouteType routeType,
            DiagnoseReturnRoute diagnoseReturnRoute, DiagnoseLevel diagnoseLevel) {
        List<SegmentDiagnoseResult> segmentDiagnoseResults =
                diagnoseReturnRoute.getCheckRoute(routeType, diagnoseLevel);
        // data structure of neNativeId
        Map<String, Integer> neNativeOrderMap = new LinkedHashMap<>();
        LevelTopoUtil.builderDomainOrderMap(neNativeOrderMap, domainTopoData);
        markDomainTopo(domainTopoData, segmentDiagnoseResults, diagnoseLevel, neNativeOrderMap);
        LevelTopoUtil.getNotNullElement(domainTopoData.getNodes()).forEach(topoNode -> {
            if (topoNode.isBreviary()) {
                // A breviary node's inner topology is filled from the same results and order map
                // as the outer domain topo.
                markDomainTopo(topoNode.getBreviaryTopo(), segmentDiagnoseResults, diagnoseLevel, neNativeOrderMap);
            }
        });
    }

    // mark domain_topo by diagnoseLevel
    private void markDomainTopo(TopoData domainTopoData, List<SegmentDiagnoseResult> segmentDiagnoseResults,
            DiagnoseLevel diagnoseLevel, Map<String, Integer> neNativeOrderMap) {
            LevelTopoUtil.getNotNullElement(domainTopoData.getLinks()).stream()
                    .filter(topoLink -> !topoLink.getId().contains("ANODE") && !topoLink.getId().contains("ZNODE"))
                    .filter(topoLink -> topoLink.getConnStatus().equals(AlarmStatus.NOT_SURE.getValue()))
                    .forEach(topoLink -> {
                        TopoPiece topoPiece = getTopoPiece(topoLink, segmentDiagnoseResults, diagnoseLevel,
                                neNativeOrderMap);
                        // A piece with no elements leaves the link unchanged.
                        if (topoPiece != null && CollectionUtils.isNotEmpty(topoPiece.getTopoElements())) {
                            // fill domain topoLink ConnStatus by topoPiece
                            DiagnoseType diagnoseType = TopoPieceUtil.getDiagnoseType(topoPiece);
                            // When no diagnose type can be derived from the piece, the error is
                            // logged and the link keeps its status.
                            if (diagnoseType != null) {
                                processDomainTopoLink(topoLink, domainTopoData, topoPiece, neNativeOrderMap,
                                        diagnoseLevel);
                                LOGGER.warn("TopoLink Connect Status is {}", JsonUtil.toJson(topoLink.getConnStatus()));
                            } else {
                                LOGGER.error("[FaultDiagnose]: diagnoseType is null. topoPiece {} diagnoseLevel {}",
                                        JsonUtil.toJson(topoPiece), diagnoseLevel);
                            }
                        }
                    });
    }

    // get topoPiece when segment and pw key equal
    private TopoPiece getTopoPiece(TopoLink topoLink, List<SegmentDiagnoseResult> segmentDiagnoseResults,
            DiagnoseLevel diagnoseLevel, Map<String, Integer> neNativeOrderMap) {
        // Matches are collected across all segment results, and only a unique match is used.
        // Example: two pieces with the link's segment key at TRAFFIC level return null, and the
        // link stays NOT_SURE.
        List<TopoPiece> topoPieces = new ArrayList<>();
        segmentDiagnoseResults.stream()
                .filter(segmentDiagnoseResult ->
                        CollectionUtils.isNotEmpty(segmentDiagnoseResult.getTopoPieces()))
                .forEach(segmentDiagnoseResult -> segmentDiagnoseResult.getTopoPieces().forEach(topoPiece -> {
                    if (checkIfRelationPieces(topoLink, topoPiece, diagnoseLevel, neNativeOrderMap)) {
                        topoPieces.add(topoPiece);
                    }
                }));
        if (CollectionUtils.isEmpty(topoPieces) || topoPieces.size() != 1) {
            LOGGER.error("[TopoPiece]More than 1 topoPiece found {}", JsonUtil.toJson(topoPieces));
            return null;
        } else {
            return topoPieces.get(0);
        }
    }

    // check pieces through segment and pw key when traffic/lsp
    private boolean checkIfRelationPieces(TopoLink topoLink, TopoPiece topoPiece, DiagnoseLevel diagnoseLevel,
            Map<String, Integer> neNativeOrderMap) {
        String linkSegmentKey = (String) topoLink.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
        String pieceSegmentKey = (String) topoPiece.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
        // Both segment keys must be non-empty and equal before any other check.
        if (StringUtils.isEmpty(linkSegmentKey) || StringUtils.isEmpty(pieceSegmentKey)
                || !linkSegmentKey.equals(pieceSegmentKey)) {
            return false;
        }

        // At CONNECTIVITY and TRAFFIC a segment match is enough; any other level (here LSP) also
        // compares pw route keys.
        if (diagnoseLevel == DiagnoseLevel.CONNECTIVITY || diagnoseLevel == DiagnoseLevel.TRAFFIC) {
            return true;
        }
        String linkPwRouteKey = (String) topoLink.getEntity().get(TopoEntityKey.PW_ROUTE_KEY.getValue());
        String piecePwRouteKey = (String) topoPiece.getEntity().get(TopoEntityKey.PW_ROUTE_KEY.getValue());
        // directly compare segment and pw when pw not null
        if (!StringUtils.isEmpty(linkPwRouteKey) && !StringUtils.isEmpty(piecePwRouteKey)
                && linkPwRouteKey.equals(piecePwRouteKey)) {
            return true;
        } else {
            // add unknown node record
            BackFillUtils.addUnkownNodeOrder(neNativeOrderMap, topoPiece.getTopoElements());
            LOGGER.warn("linkPwkey is {}, Topolink is {}", linkPwRouteKey, JsonUtil.toJson(topoLink));
            //check whether the pieces Pwkey include link Pwkey
            return checkIncludePwkey(linkPwRouteKey, piecePwRouteKey, neNativeOrderMap);

        }
    }

    /**
     *
     * check whether the pieces Pwkey include link Pwkey
     *
     * @param linkPwRouteKey linkPwRouteKey
     * @param piecePwRouteKey piecePwRouteKey
     * @param neNativeOrderMap neNativeOrderMap
     * @return boolean
     */
    private boolean checkIncludePwkey(String linkPwRouteKey, String piecePwRouteKey,
            Map<String, Integer> neNativeOrderMap) {
        // A missing key on either side means no match.
        if (linkPwRouteKey == null || piecePwRouteKey == null) {
            return false;
        }
        // Each key is split on "_" into two NE native ids that are looked up in the order map.
        // Example: link "B_C", piece "A_D" with orders A=0, B=1, C=2, D=3 gives 1>=0 and 2<=3, so
        // the link lies inside the piece's span.
        String linkPwkeys[] = linkPwRouteKey.split("_");
        String piecesPwkeys[] = piecePwRouteKey.split("_");

        if (linkPwkeys.length == TWO && piecesPwkeys.length == TWO) {
            return neNativeOrderMap.get(linkPwkeys[0]) >= neNativeOrderMap.get(piecesPwkeys[0])
                    && neNativeOrderMap.get(linkPwkeys[ONE]) <= neNativeOrderMap.get(piecesPwkeys[ONE]);
        }
        // A key that does not split into exactly two parts, such as "A_B_C" or one with no "_",
        // never matches.
        return false;
    }

    //  fill domain topoLink ConnStatus by topoPiece
    private void processDomainTopoLink(TopoLink topoLink, TopoData topoData, TopoPiece topoPiece,
            Map<String, Integer> neNativeOrderMap, DiagnoseLevel diagnoseLevel) {
        // The guard avoids serializing the link and order map when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: processed Domain TopoLink start {} , neNativeIdMap is {}",
                    JsonUtil.toJson(topoLink), JsonUtil.toJson(neNativeOrderMap));
        }
        processSingleLink(topoData, topoPiece, neNativeOrderMap, topoLink, diagnoseLevel);
    }

    // get neNativeId of topoNode
    private String getNodeNativeId(TopoNode topoNode, ConnectionInvData.AzType azType) {
        if (topoNode == null) {
            return null;
        }
        // A plain node yields its own NE native id. A breviary node recurses into its inner topo:
        // A_END follows the src breviary node id, any other side follows the dst id. The recursion
        // ends at a plain node or at a missing id.
        if (!topoNode.isBreviary()) {
            return (String) topoNode.getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue());
        }
        String breviaryNodeId = (azType == ConnectionInvData.AzType.A_END) ? topoNode.getSrcBreviaryNodeId() :
                topoNode.getDstBreviaryNodeId();
        if (!StringUtils.isEmpty(breviaryNodeId) && topoNode.getBreviaryTopo() != null) {
            return getNodeNativeId(topoNode.getBreviaryTopo().getNodes().get(breviaryNodeId), azType);
        }
        return null;
    }

    // process single topoLink
    private void processSingleLink(TopoData topoData, TopoPiece topoPiece, Map<String, Integer> neNativeOrderMap,
            TopoLink topoLink, DiagnoseLevel diagnoseLevel) {
        // The link's source node is resolved as Z_END, so a breviary source uses its dst inner
        // node. The destination is resolved as A_END and uses its src inner node.
        String srcNativeId = getNodeNativeId(topoData.getNodes().get(topoLink.getSrcNodeId()),
                ConnectionInvData.AzType.Z_END);
        String dstNativeId = getNodeNativeId(topoData.getNodes().get(topoLink.getDstNodeId()),
                ConnectionInvData.AzType.A_END);
        // Without both end NE ids, no position in the piece can be found, so the link is left
        // unchanged.
        if (StringUtils.isEmpty(srcNativeId) || StringUtils.isEmpty(dstNativeId)) {
            LOGGER.error("[[FaultDiagnose]: srcNativeId is {}, dstNativeId is {}", srcNativeId, dstNativeId);
            return;
        }
        List<TopoElement> topoElements = topoPiece.getTopoElements();
        // BackFillUtils.findNodeIndex gives the source and destination positions in the piece
        // elements, with flag true for the source and false for the destination.
        int srcIndex = BackFillUtils.findNodeIndex(srcNativeId, topoElements, neNativeOrderMap, true);
        int dstIndex = BackFillUtils.findNodeIndex(dstNativeId, topoElements, neNativeOrderMap, false);
        List<TopoLink> diagnoseLinks = findAllTopoLinks(srcIndex, dstIndex, topoElements);
        // When no link lies between the two positions, the status is left unchanged.
        if (CollectionUtils.isEmpty(diagnoseLinks)) {
            return;
        }
        // Each comparison relates the NE found in the piece to the link's end NE through the order
        // map, and fillSide needs 0 from both before it tries to mark an interrupt.
        int srcCompare = BackFillUtils.checkOrder(
                BackFillUtils.getNativeId(topoElements.get(srcIndex)), srcNativeId, neNativeOrderMap);
        int dstCompare = BackFillUtils.checkOrder(
                dstNativeId, BackFillUtils.getNativeId(topoElements.get(dstIndex)), neNativeOrderMap);
        fillSide(topoLink, diagnoseLevel, diagnoseLinks, srcCompare, dstCompare);
    }

    // fill side
    private void fillSide(TopoLink topoLink, DiagnoseLevel diagnoseLevel, List<TopoLink> diagnoseLinks, int srcCompare,
            int dstCompare) {
        // setNormal runs in both cases and acts only if the link's status is still NOT_SURE.
        if (srcCompare == 0 && dstCompare == 0) {
            setInterrupt(topoLink, diagnoseLinks);
        }
        setNormal(topoLink, diagnoseLevel, diagnoseLinks);
    }

    private void setNormal(TopoLink topoLink, DiagnoseLevel diagnoseLevel, List<TopoLink> diagnoseLinks) {
        // Normal is set only at non-LSP levels, when every collected link is NORMAL
        // (case-insensitive) and the link is still NOT_SURE. The value is stored lowercase.
        // Example: statuses [normal, NORMAL] at TRAFFIC give normal; at LSP nothing changes.
        if (diagnoseLevel != DiagnoseLevel.LSP && diagnoseLinks.stream()
                .allMatch(k -> AlarmStatus.NORMAL.getValue().equalsIgnoreCase(k.getStatus())) && topoLink.getConnStatus()
                .equals(AlarmStatus.NOT_SURE.getValue())) {
            topoLink.setConnStatus(AlarmStatus.NORMAL.getValue().toLowerCase(Locale.ENGLISH));
        }
    }

    private void setInterrupt(TopoLink topoLink, List<TopoLink> diagnoseLinks) {
        // The first link whose status equals INTERRUPT exactly is passed to filldomainConnStatus;
        // with none, nothing changes.
        diagnoseLinks.stream().filter(k -> AlarmStatus.INTERRUPT.getValue().equals(k.getStatus())).findAny()
                .ifPresent(k -> BackFillUtils.filldomainConnStatus(topoLink, k));
    }

    // find all topoLinks of this topoPiece between srcIndex and dstIndex
    private List<TopoLink> findAllTopoLinks(int srcIndex, int dstIndex, List<TopoElement> topoElements) {
        List<TopoLink> topoLinks = new ArrayList<>();
        // Elements alternate node, link, node, so each step reads the triple (i, i+1, i+2) while
        // i+2 <= dstIndex. Example: srcIndex 0, dstIndex 4 reads (0,1,2) and (2,3,4). When
        // dstIndex < srcIndex + 2, the result is empty.
        for (int i = srcIndex; i <= dstIndex - TWO; i += TWO) {
            TopoElement srcNode = topoElements.get(i);
            TopoElement interLink = topoElements.get(i + ONE);
            TopoElement dstNode = topoElements.get(i + TWO);
            if (srcNode == null || interLink == null || dstNode == null ||
                    BackFillUtils.checkInValidClass(srcNode, dstNode, interLink)) {
                // A null element or an invalid class triple ends the scan, and the links gathered
                // so far are kept.
                break;
            }
            // A middle element that is not a TopoLink is skipped, and the scan goes on.
            if (interLink instanceof TopoLink) {
                topoLinks.add((TopoLink) interLink);
            }
        }
        return topoLinks;
    }
}
