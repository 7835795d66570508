/*
 * Builds topology pieces for diagnosed segments. generateTopoNode turns a DiagnoseNode into an
 * NE-type TopoNode, taking ids from the backup point for BACKUP routes when one exists. The
 * genParam overload of generateTopoPiece builds a two-node piece joined by a link, and the other
 * overload wraps elements the caller supplies. Both overloads end in fillTopoPieceExt, which
 * reverses element order for dstToSrc routes and then adds the AZ type and segment key.
 * generateSegmentKey orders the two segment ids by link direction, so a piece's key follows the
 * route's direction.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.mbbcbb.topo.utils.TopoLinkUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.ConnectivityTopoPieceGenParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnosePoint;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DiagnoseNodeUtil
 **/
public final class DiagnoseNodeUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnoseNodeUtil.class);

    private DiagnoseNodeUtil() {}

    /**
     * 获取segment key
     *
     * @param routeType routeType
     * @param firstSegmentId firstSegmentId
     * @param secondSegmentId secondSegmentId
     * @return segment key
     */
    public static String generateSegmentKey(TopoRoute.RouteType routeType, String firstSegmentId,
            String secondSegmentId) throws ServiceException {
        // For srcToDst the ids keep the order given; in any other direction they are swapped. For
        // example, first A and second B on a dstToSrc route give generateSegmentId(B, A).
        if (routeType.getLinkDirection() == LinkDirection.srcToDst) {
            return TopoUtil.generateSegmentId(firstSegmentId, secondSegmentId);
        }
        return TopoUtil.generateSegmentId(secondSegmentId, firstSegmentId);
    }

    /**
     * 生成TopoPiece
     *
     * @param genParam genParam
     * @return TopoPiece
     */
    public static TopoPiece generateTopoPiece(@NonNull ConnectivityTopoPieceGenParam genParam)
            throws ServiceException {
        TopoRoute.RouteType routeType = genParam.getRouteType();
        // Both endpoints use the same route type, so they share the role and the choice of master
        // or backup point.
        TopoNode srcNode = generateTopoNode(routeType, genParam.getFirstNode());
        TopoNode dstNode = generateTopoNode(routeType, genParam.getSecondNode());
        TopoLink topoLink = TopoLinkUtil.generateLink(srcNode, dstNode);
        // The link carries the route's direction name and the status value taken from the
        // generation parameters.
        topoLink.setDirection(routeType.getLinkDirection().name());
        topoLink.setStatus(genParam.getAlarmStatus().getValue());

        TopoPiece topoPiece = new TopoPiece();
        topoPiece.setDirection(routeType.getLinkDirection().name());
        // Elements are added in source, link, destination order; fillTopoPieceExt reverses them
        // later for dstToSrc.
        topoPiece.addElements(srcNode, topoLink, dstNode);
        topoPiece.setWithLink(true);
        // The key comes from the two nodes' segment ids, ordered the same way generateSegmentKey
        // orders them.
        String segmentKey =
                generateSegmentKey(routeType, genParam.getFirstNode().getSegmentId(),
                        genParam.getSecondNode().getSegmentId());
        fillTopoPieceExt(topoPiece, routeType, segmentKey, genParam.getDiagnoseType());
        return topoPiece;
    }

    /**
     * 生成TopoPiece
     *
     * @param routeType 路由类型
     * @param diagnoseType 诊断类型
     * @param topoElements 拓扑成员
     * @param segmentKey segmentKey
     * @return TopoPiece
     * @throws ServiceException ServiceException
     */
    public static TopoPiece generateTopoPiece(TopoRoute.RouteType routeType, DiagnoseType diagnoseType,
            List<TopoElement> topoElements, String segmentKey) throws ServiceException {
        // Throws ServiceException when the route type or diagnose type is null, the segment key is
        // empty, or the element list is empty.
        if (routeType == null || StringUtils.isEmpty(segmentKey) || CollectionUtils.isEmpty(topoElements)
                || diagnoseType == null) {
            LOGGER.error("[FaultDiagnose]: generateTopoPiece invalid params.");
            throw new ServiceException("generateTopoPiece invalid params.");
        }
        TopoPiece topoPiece = new TopoPiece();
        // This list is replaced inside fillTopoPieceExt by the list taken from the copied piece.
        topoPiece.setTopoElements(topoElements);
        topoPiece.setDirection(routeType.getLinkDirection().name());
        topoPiece.setWithLink(true);
        fillTopoPieceExt(topoPiece, routeType, segmentKey, diagnoseType);
        return topoPiece;
    }

    /**
     * 填充额外信息
     *
     * @param topoPiece topoPiece
     * @param routeType 路由类型
     * @param segmentKey segmentKey
     * @param diagnoseType diagnoseType
     * @throws ServiceException ServiceException
     */
    public static void fillTopoPieceExt(TopoPiece topoPiece, TopoRoute.RouteType routeType, String segmentKey,
            DiagnoseType diagnoseType) throws ServiceException {
        // The reversal is done on the list from the CopyUtil.deepCopy result rather than on the
        // piece's current list, which may be a sub-list of a caller's list. That list then becomes
        // the piece's elements.
        TopoPiece copyTopoPiece = (TopoPiece) CopyUtil.deepCopy(topoPiece);
        // For dstToSrc, [src, link, dst] becomes [dst, link, src].
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(copyTopoPiece.getTopoElements());
        }
        topoPiece.setTopoElements(copyTopoPiece.getTopoElements());
        // The AZ type and segment key are added only after the element order is final.
        TopoPieceUtil.addAzType(topoPiece);
        TopoPieceUtil.addSegmentKey(topoPiece, segmentKey, diagnoseType);
    }

    /**
     * 生成TopoNode
     *
     * @param routeType routeType
     * @param diagnoseNode diagnoseNode
     * @return TopoNode
     */
    public static TopoNode generateTopoNode(@NonNull TopoRoute.RouteType routeType, DiagnoseNode diagnoseNode)
            throws ServiceException {
        TopoNode topoNode = new TopoNode();
        // Every node built here is at DOMAIN level.
        TopoLevel level = TopoLevel.DOMAIN;
        topoNode.setType(TopoConstant.ElementType.NE.getValue());

        topoNode.getEntity().put(TopoEntityKey.SEGMENT_ID.getValue(), diagnoseNode.getSegmentId());
        topoNode.getEntity().put(TopoEntityKey.ROLE.getValue(), routeType.getRole().getValue());

        // Only a BACKUP role with a non-null backup point uses that point. Every other case uses
        // the master point.
        DiagnosePoint diagnosePoint = routeType.getRole() == TopoRoute.Role.BACKUP
                && diagnoseNode.getBackupPoint() != null ? diagnoseNode.getBackupPoint()
                : diagnoseNode.getMasterPoint();

        // The node id combines the level, route type, segment id and the chosen point's NE id.
        topoNode.setId(TopoNodePortGenUtil.generateTopoNodeId(level, routeType, diagnoseNode.getSegmentId(),
                diagnosePoint.getNeId()));
        // The name always comes from the master point, even when ids and IP come from the backup
        // point.
        topoNode.setName(diagnoseNode.getMasterPoint().getNeName());
        topoNode.getEntity().put(TopoEntityKey.NE_ID.getValue(), diagnosePoint.getNeId());
        topoNode.getEntity().put(TopoEntityKey.NE_NATIVE_ID.getValue(), diagnosePoint.getNeNativeId());
        topoNode.getEntity().put(TopoEntityKey.NE_IP.getValue(), diagnosePoint.getNeIp());
        return topoNode;
    }
}
