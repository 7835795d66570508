/*
 * Builds the topology piece for one traceroute diagnosis result. generateTopoPiece validates the
 * input, then takes the success path or the failure path. A failure with fewer than two hops
 * becomes a direct interrupted A-to-Z link. Otherwise the hop list is corrected and handed to the
 * VRF generator for L3VPN_VRF_TRACERT or to the tracert-line generator for any other type. Both
 * paths end in fillTopoPieceByRouteType, which sets the direction and reverses the elements for
 * dstToSrc, and the piece is then tagged with AZ type, segment key, PW route key and a NORMAL or
 * INTERRUPT result.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.mbbcbb.topo.utils.TopoLinkUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.TraceTopoPieceGenParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.TracertLineGenTopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.VrfGenTopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLine;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertResolveResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine.MarkType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public final class TracertResolveResultUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TracertResolveResultUtil.class);

    /**
     * Fewest hops a failed trace needs for it to be drawn from its hop list rather than as a
     * direct A-Z link.
     */
    private static final int MIN_HOP_SIZE = 2;

    /**
     * One generator instance of each kind is shared by every call.
     */
    private static final VrfGenTopoPiece VRF_GEN_TOPO_PIECE = new VrfGenTopoPiece();

    private static final TracertLineGenTopoPiece TRACERT_LINE_GEN_TOPO_PIECE = new TracertLineGenTopoPiece();

    private TracertResolveResultUtil() {}

    public static TopoPiece generateTopoPiece(DiagnoseTaskData diagnoseTaskData,
        RouteType routeType, TracertResolveResult resolveResult) throws ServiceException {
        if (diagnoseTaskData == null || routeType == null || resolveResult == null) {
            LOGGER.error("[FaultDiagnose]: invalid params. diagnoseTaskData {} routeType {} resolveResult {}",
                JsonUtil.toJson(diagnoseTaskData), routeType, JsonUtil.toJson(resolveResult));
            throw new ServiceException("generateTopoPiece invalid params");
        }

        DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();
        DiagnoseType diagnoseType = diagnoseTaskData.getDiagnoseType();
        if (diagnoseData == null || diagnoseType == null) {
            LOGGER.error("[FaultDiagnose]: invalid params. diagnoseData {} diagnoseType {}", diagnoseData,
                diagnoseType);
            throw new ServiceException("generateTopoPiece invalid diagnoseTaskData");
        }

        // On the success path an empty hop list makes generateTopoData return null, and that null
        // is reported below as invalid data.
        TopoPiece topoPiece = resolveResult.isSuccess() ? generateSuccessTopo(
            diagnoseType,
            resolveResult,
            routeType) : generateFailTopo(diagnoseType, resolveResult, routeType);

        if (Objects.isNull(topoPiece)) {
            LOGGER.error("[FaultDiagnose]: invalid params. diagnoseData {} diagnoseType {}", diagnoseData,
                diagnoseType);
            throw new ServiceException("generateTopoPiece invalid diagnoseTaskData");
        }

        //增加az_type字段
        TopoPieceUtil.addAzType(topoPiece);

        TopoPieceUtil.addSegmentKey(topoPiece, diagnoseData.getSegmentKey(), diagnoseType);

        TopoPieceUtil.addPwRouteKey(topoPiece, routeType, diagnoseData.getSrcDiagnoseNode(),
            diagnoseData.getDstDiagnoseNode());
        // The overall result follows only the trace outcome, so a failed trace always reads
        // INTERRUPT, whatever hops were drawn.
        topoPiece.addEntity(TopoEntityKey.DIAGNOSE_RESULT.getValue(),
            resolveResult.isSuccess() ? AlarmStatus.NORMAL.name() : AlarmStatus.INTERRUPT.name());
        return topoPiece;
    }

    private static TopoPiece generateSuccessTopo(DiagnoseType diagnosisType,
        TracertResolveResult resolveResult, RouteType routeType) throws ServiceException {
        return generateTopoData(diagnosisType, resolveResult, routeType, true);
    }

    private static TopoPiece generateFailTopo(DiagnoseType diagnosisType,
        TracertResolveResult resolveResult, RouteType routeType) throws ServiceException {
        List<TracertLine> validLines = resolveResult.getTracertLines();
        // The hop count comes from the list the chosen generator will use: tracertList for VRF
        // traces and tracertLines otherwise.
        int hopSize = diagnosisType == DiagnoseType.L3VPN_VRF_TRACERT
            ? CollectionUtils.size(resolveResult.getTracertList()) : CollectionUtils.size(validLines);
        // With fewer than two hops there is no usable path, so a direct interrupted link from A to
        // Z is drawn instead; a null hop list counts as empty.
        if (hopSize < MIN_HOP_SIZE) {
            return generateDefaultFailTopo(diagnosisType, resolveResult.getAzNodes(), routeType);
        } else {
            return generateTopoData(diagnosisType, resolveResult, routeType, false);
        }
    }

    private static TopoPiece generateDefaultFailTopo(DiagnoseType diagnosisType, RouteAzData routeAzData,
        RouteType routeType) throws ServiceException {
        // The piece holds the A node, the interrupted link and the Z node in that order. For
        // dstToSrc, fillTopoPieceByRouteType then reverses it to Z, link, A.
        TopoPiece topoPiece = new TopoPiece();
        topoPiece.addElements(routeAzData.getANode());
        // generateLink swaps the ends for dstToSrc, so in that case the link runs from Z to A.
        TopoLink topoLink = generateLink(routeAzData.getANode(), routeAzData.getZNode(), routeType);
        topoLink.setStatus(AlarmStatus.INTERRUPT.getValue());
        topoLink.setDirection(routeType.getLinkDirection().name());
        addLinkMarkByDiagnoseType(topoLink,diagnosisType);
        topoPiece.addElements(topoLink);
        topoPiece.addElements(routeAzData.getZNode());
        fillTopoPieceByRouteType(topoPiece, routeType);
        return topoPiece;
    }

    private static TopoPiece generateTopoData(DiagnoseType diagnoseType, TracertResolveResult resolveResult,
        RouteType routeType, boolean isSuccess) throws ServiceException {
        // isSuccess goes into the generator's parameters and also into the correction step below.
        TraceTopoPieceGenParam genTopoPieceParam = new TraceTopoPieceGenParam(diagnoseType,
            resolveResult.getAzNodes(), routeType, isSuccess);
        TopoPiece topoPiece;
        if (diagnoseType == DiagnoseType.L3VPN_VRF_TRACERT) {
            List<TracertInfo> traceLines = resolveResult.getTracertList();
            if (CollectionUtils.isEmpty(traceLines)) {
                return null;
            }
            // The correction edits the result's own list in place. The generator therefore gets
            // the corrected list even though it reads it from resolveResult again, and the result
            // object stays changed for any later reader.
            L3vpnTracertUtil.correctionTracertInfo(traceLines, isSuccess);
            topoPiece = VRF_GEN_TOPO_PIECE.generate(resolveResult.getTracertList(), genTopoPieceParam);
        } else {
            List<TracertLine> validLines = resolveResult.getTracertLines();
            if (CollectionUtils.isEmpty(validLines)) {
                return null;
            }
            TracertLineUtil.correctionTracertLine(validLines, isSuccess);
            topoPiece = TRACERT_LINE_GEN_TOPO_PIECE.generate(validLines, genTopoPieceParam);
        }
        fillTopoPieceByRouteType(topoPiece, routeType);
        return topoPiece;
    }

    public static TopoLink generateLink(TopoNode fromNode, TopoNode toNode, RouteType routeType)
        throws ServiceException {
        return routeType.getLinkDirection() == LinkDirection.srcToDst ? TopoLinkUtil.generateLink(fromNode, toNode)
            : TopoLinkUtil.generateLink(toNode, fromNode);
    }

    private static void fillTopoPieceByRouteType(TopoPiece topoPiece, RouteType routeType) {
        // Reversing in place makes the stored element order follow the route direction. The
        // generators and generateDefaultFailTopo all build the elements in A-to-Z order first.
        topoPiece.setDirection(routeType.getLinkDirection().name());
        topoPiece.setWithLink(true);
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(topoPiece.getTopoElements());
        }
    }

    public static void addLinkMarkByDiagnoseType(TopoLink topoLink, DiagnoseType diagnosisType) {
        // Each call appends a new visible mark without checking for an existing one, so calling it
        // twice on one link leaves two marks. The link's mark list must be mutable.
        TopoMark topoMark = new TopoMark();
        topoMark.setMarkType(getMarkTypeByDiagnoseType(diagnosisType));
        topoMark.setShow(true);
        topoLink.getMarks().add(topoMark);
    }

    private static String getMarkTypeByDiagnoseType(DiagnoseType diagnosisType) {
        String markType = null;
        // Only four diagnosis types have a mark type, and any other leaves the mark type null. A
        // null diagnosis type throws NullPointerException at the switch.
        switch (diagnosisType) {
            case E2E_CONNECTIVITY:
                markType = MarkType.PING_FAILURE.name();
                break;
            case L2VPN_PW_TRACERT:
                markType = MarkType.PW_TRACE_FAILURE.name();
                break;
            case L3VPN_VRF_TRACERT:
                markType = MarkType.VRF_TRACE_FAILURE.name();
                break;
            case LSP_TRACERT:
                markType = MarkType.LSP_TRACE_FAILURE.name();
                break;
            default:
        }
        return markType;
    }
}
