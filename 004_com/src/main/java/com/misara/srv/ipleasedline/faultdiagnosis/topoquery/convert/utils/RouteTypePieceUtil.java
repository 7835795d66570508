/*
 * Builds, for one connection, a map of topology pieces for each route type. It makes a piece from
 * a hidden A-end node into the first segment. Then, for each segment, it makes an inner piece,
 * plus a piece linking it to the segment before (from the second segment on). It ends with a piece
 * from the last segment out to a hidden Z-end node. Every stage yields a route-type-to-piece map,
 * and all maps are added in path order to one RouteTypePiece. isNoNeedGenerate decides at every
 * stage which route types get a piece, and getLinkDirection decides each piece's direction from
 * the topology level.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoNodePortPair;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.RouteTypePiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoPieceUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务：电路故障诊断
 *
 * 该类的功能是：
 * routeType分类
 */
public final class RouteTypePieceUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(RouteTypePieceUtil.class);

    /**
     * Label given to generateUnvisualNode for the hidden start node; ZNODE below plays the same
     * part for the hidden end node.
     */
    private static final String ANODE = "ANODE";

    private static final String ZNODE = "ZNODE";

    /**
     * 禁止生成默认构造方法
     */
    private RouteTypePieceUtil() {
    }

    /**
     * Pieces are added in the iteration order of the segment order map, so the piece joining S1
     * and S2 is added before S2's inner piece. domainRouteMap holds prebuilt inner pieces keyed by
     * segment id; a segment without an entry passes null, and its inner piece is then built from
     * the segment's end nodes.
     */
    public static RouteTypePiece generateRouteTypePiece(ConnectionInvData connInvData, TopoLevel topoLevel,
        Map<String, Map<TopoRoute.RouteType, TopoPiece>> domainRouteMap, boolean hasPro) throws ServiceException {
        RouteTypePiece routeTypePiece = new RouteTypePiece();

        // 1.1 A端节点
        routeTypePiece.addPieceMap(generateANodePiece(connInvData, topoLevel, hasPro));

        // Holds the previous segment, so the first segment gets no inter-segment piece; with
        // segments S1, S2 and S3, exactly two are made, S1-S2 and S2-S3.
        Map.Entry<String, ConnectionInvData.SegmentOrder> lastEntry = null;
        // 3. 中间节点
        for (Map.Entry<String, ConnectionInvData.SegmentOrder> segmentEntry : connInvData.getSegmentOrderMap()
            .entrySet()) {
            String segmentId = segmentEntry.getKey();
            // segment间的关系
            if (lastEntry != null) {
                routeTypePiece.addPieceMap(
                    generateSegmentInterPiece(lastEntry.getKey(), segmentId, connInvData, topoLevel, hasPro));
            }

            // segment内部的关联关系
            routeTypePiece.addPieceMap(
                generateSegmentIntraPiece(segmentId, connInvData, topoLevel, domainRouteMap.get(segmentId), hasPro));

            // Updated only after both pieces for this segment are added, so the next iteration
            // links back to this segment.
            lastEntry = segmentEntry;
        }

        // Z端节点
        routeTypePiece.addPieceMap(generateZNodePiece(connInvData, topoLevel, hasPro));

        // The guard skips the JSON serialization of the whole result when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: routeTypePiece {}", JsonUtil.toJson(routeTypePiece));
        }

        return routeTypePiece;
    }

    /**
     * A端节点
     *
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param hasPro 是否存在保护
     * @return Map<TopoRoute.RouteType, TopoPiece> A端节点
     * @throws ServiceException ServiceException
     */
    private static Map<TopoRoute.RouteType, TopoPiece> generateANodePiece(ConnectionInvData connInvData,
        TopoLevel topoLevel, boolean hasPro) throws ServiceException {
        // Sized for every route type, but only the types that pass isNoNeedGenerate get an entry,
        // so callers must expect absent keys.
        Map<TopoRoute.RouteType, TopoPiece> pieceMap = new HashMap<>(TopoRoute.RouteType.values().length);
        for (TopoRoute.RouteType routeType : TopoRoute.RouteType.values()) {
            if (!isNoNeedGenerate(topoLevel, routeType, hasPro)) {
                // 生成A节点
                pieceMap.put(routeType, generateANodePiece(connInvData, topoLevel, routeType));
            }
        }
        return pieceMap;
    }

    /**
     * A端节点
     *
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param routeType routeType
     * @return TopoPiece A端节点
     * @throws ServiceException ServiceException
     */
    private static TopoPiece generateANodePiece(ConnectionInvData connInvData, TopoLevel topoLevel,
        TopoRoute.RouteType routeType) throws ServiceException {
        // A端节点
        TopoNode aNode = TopoNodePortGenUtil.generateUnvisualNode(routeType, ANODE);
        // Takes the first segment's node and port at the end that the route type names as its
        // begin end.
        TopoNodePortPair nodePair = TopoNodePortGenUtil
            .getSegmentNodePort(connInvData.getFirstSegmentId(), topoLevel, routeType.getBeginEnd(), routeType,
                connInvData);

        // Elements run from the hidden A node to the port and then the node, so the path enters
        // the segment through its port.
        return new TopoPiece(getLinkDirection(topoLevel, routeType),
            new TopoElement[] {aNode, nodePair.getPort(), nodePair.getNode()});
    }

    /**
     * z端节点
     *
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param hasPro 是否存在保护
     * @return Map<TopoRoute.RouteType, TopoPiece> z端节点
     * @throws ServiceException ServiceException
     */
    private static Map<TopoRoute.RouteType, TopoPiece> generateZNodePiece(ConnectionInvData connInvData,
        TopoLevel topoLevel, boolean hasPro) throws ServiceException {
        Map<TopoRoute.RouteType, TopoPiece> pieceMap = new HashMap<>(TopoRoute.RouteType.values().length);
        for (TopoRoute.RouteType routeType : TopoRoute.RouteType.values()) {
            if (!isNoNeedGenerate(topoLevel, routeType, hasPro)) {
                // 生成Z节点
                pieceMap.put(routeType, generateZNodePiece(connInvData, topoLevel, routeType));
            }
        }
        return pieceMap;
    }

    /**
     * Z端节点
     *
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param routeType routeType
     * @return TopoPiece Z端节点
     * @throws ServiceException ServiceException
     */
    private static TopoPiece generateZNodePiece(ConnectionInvData connInvData, TopoLevel topoLevel,
        TopoRoute.RouteType routeType) throws ServiceException {
        // z节点
        TopoNode zNode = TopoNodePortGenUtil.generateUnvisualNode(routeType, ZNODE);
        // Mirrors the A end: takes the last segment's node and port at the route type's end end.
        TopoNodePortPair nodePair = TopoNodePortGenUtil
            .getSegmentNodePort(connInvData.getLastSegmentId(), topoLevel, routeType.getEndEnd(), routeType,
                connInvData);

        // Elements run from the node to the port and then the hidden Z node, the reverse of the
        // A-end order.
        return new TopoPiece(getLinkDirection(topoLevel, routeType),
            new TopoElement[] {nodePair.getNode(), nodePair.getPort(), zNode});
    }

    /**
     * 生成segment间的
     *
     * @param preSegmentId 前一个segmentId
     * @param segmentId segmentId
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param hasPro 是否存在保护
     * @return Map<TopoRoute.RouteType, TopoPiece> TopoPiece map
     * @throws ServiceException ServiceException
     */
    private static Map<TopoRoute.RouteType, TopoPiece> generateSegmentInterPiece(String preSegmentId, String segmentId,
        ConnectionInvData connInvData, TopoLevel topoLevel, boolean hasPro) throws ServiceException {
        Map<TopoRoute.RouteType, TopoPiece> pieceMap = new HashMap<>(TopoRoute.RouteType.values().length);
        for (TopoRoute.RouteType routeType : TopoRoute.RouteType.values()) {
            // Builds the link between two neighbouring segments for each route type that is not
            // skipped.
            if (!isNoNeedGenerate(topoLevel, routeType, hasPro)) {
                pieceMap.put(routeType,
                    generateSegmentInterPiece(preSegmentId, segmentId, connInvData, topoLevel, routeType));
            }
        }
        return pieceMap;
    }

    /**
     * segment间的关联关系信息
     *
     * @param preSegmentId 前一个segmentId
     * @param segmentId segmentId
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param routeType routeType
     * @return TopoPiece segment间的关联关系信息
     * @throws ServiceException ServiceException
     */
    private static TopoPiece generateSegmentInterPiece(String preSegmentId, String segmentId,
        ConnectionInvData connInvData, TopoLevel topoLevel, TopoRoute.RouteType routeType) throws ServiceException {
        // 前一跳
        TopoNodePortPair srcWorkPair = TopoNodePortGenUtil
            .getSegmentNodePort(preSegmentId, topoLevel, routeType.getEndEnd(), routeType, connInvData);

        // 下一跳
        TopoNodePortPair dstWorkPair = TopoNodePortGenUtil
            .getSegmentNodePort(segmentId, topoLevel, routeType.getBeginEnd(), routeType, connInvData);

        // 生成TopoPiece
        TopoPiece topoPiece = generatePiece(TopoUtil.generateSegmentId(preSegmentId, segmentId), connInvData, topoLevel,
            routeType, srcWorkPair.getNode(),
            srcWorkPair.getPort(), dstWorkPair.getPort(), dstWorkPair.getNode());

        // The piece built above runs from the previous segment's end-end node and port to this
        // segment's begin-end port and node. It is tagged with the same combined segment id that
        // generatePiece stored as its SEGMENT_ID entity.
        TopoPieceUtil.addSegmentKey(topoPiece, TopoUtil.generateSegmentId(preSegmentId, segmentId), null);

        return topoPiece;
    }

    /**
     * segment内部的关联关系信息
     *
     * @param segmentId segmentId
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param innerPieces segment内部的关联关系信息
     * @param hasPro 是否存在保护
     * @return Map<TopoRoute.RouteType, TopoPiece> segment内部的关联关系信息
     * @throws ServiceException ServiceException
     */
    private static Map<TopoRoute.RouteType, TopoPiece> generateSegmentIntraPiece(String segmentId,
        ConnectionInvData connInvData, TopoLevel topoLevel, Map<TopoRoute.RouteType, TopoPiece> innerPieces,
        boolean hasPro) throws ServiceException {
        Map<TopoRoute.RouteType, TopoPiece> pieceMap = new HashMap<>(TopoRoute.RouteType.values().length);
        for (TopoRoute.RouteType routeType : TopoRoute.RouteType.values()) {
            if (!isNoNeedGenerate(topoLevel, routeType, hasPro)) {
                pieceMap
                    .put(routeType, generateSegmentIntraPiece(segmentId, connInvData, topoLevel, innerPieces,
                        routeType));
            }
        }

        return pieceMap;
    }

    /**
     * segment内部的关联关系信息
     *
     * @param segmentId segmentId
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param innerPieces innerPieces
     * @param routeType routeType
     * @return TopoPiece segment内部的关联关系信息
     * @throws ServiceException ServiceException
     */
    private static TopoPiece generateSegmentIntraPiece(String segmentId, ConnectionInvData connInvData,
        TopoLevel topoLevel, Map<TopoRoute.RouteType, TopoPiece> innerPieces, TopoRoute.RouteType routeType)
        throws ServiceException {
        // A prebuilt piece for this type, or for its work route type, is reused as is.
        TopoPiece topoPiece = queryInnerPiece(innerPieces, routeType);
        // Only when none exists is a piece built, and it holds just the segment's begin-end and
        // end-end nodes, with no ports.
        if (topoPiece == null) {
            TopoNodePortPair srcNodePair = TopoNodePortGenUtil
                .getSegmentNodePort(segmentId, topoLevel, routeType.getBeginEnd(), routeType, connInvData);

            TopoNodePortPair dstNodePair = TopoNodePortGenUtil
                .getSegmentNodePort(segmentId, topoLevel, routeType.getEndEnd(), routeType, connInvData);

            topoPiece = generatePiece(segmentId, connInvData, topoLevel, routeType, srcNodePair.getNode(),
                dstNodePair.getNode());
        }

        // Runs for reused and newly built pieces alike, so every inner piece carries this
        // segment's key.
        TopoPieceUtil.addSegmentKey(topoPiece, segmentId, null);

        return topoPiece;
    }

    /**
     * 查询segment内部已有的TopoPiece，无则取对应工作路由的TopoPiece
     *
     * @param innerPieces segment内部的关联关系信息
     * @param routeType routeType
     * @return TopoPiece segment内部的关联关系信息
     */
    private static TopoPiece queryInnerPiece(Map<TopoRoute.RouteType, TopoPiece> innerPieces,
        TopoRoute.RouteType routeType) {
        // A null map means the segment has no prebuilt pieces, which leads straight to the null
        // result.
        if (innerPieces != null) {
            TopoPiece piece = innerPieces.get(routeType);
            if (piece != null) {
                return piece;
            }

            // Fallback lookup: a route type with no entry of its own shares the piece of the work
            // route type it maps to.
            TopoPiece workPiece = innerPieces.get(routeType.getWorkRoleType());
            if (workPiece != null) {
                return workPiece;
            }
        }

        // A null result tells the caller to build the piece itself.
        return null;
    }

    /**
     * 生成TopoPiece
     *
     * @param segmentId segmentId
     * @param connInvData 连接
     * @param topoLevel 拓扑级别
     * @param routeType routeType
     * @param topoElements 可视化元素
     * @return TopoPiece
     * @throws ServiceException ServiceException
     */
    private static TopoPiece generatePiece(String segmentId, ConnectionInvData connInvData, TopoLevel topoLevel,
        TopoRoute.RouteType routeType, TopoElement... topoElements) throws ServiceException {
        TopoPiece topoPiece = new TopoPiece();

        // Direction comes from getLinkDirection, so only DOMAIN-level pieces keep the route type's
        // own direction.
        topoPiece.setDirection(getLinkDirection(topoLevel, routeType));

        topoPiece.addElements(topoElements);

        topoPiece.addEntity(TopoEntityKey.SEGMENT_ID.getValue(), segmentId);

        // Service type and display name are read from the segment's inventory fields under this
        // segment id. For an inter-segment piece this is the combined id of both segments.
        topoPiece.addEntity(TopoEntityKey.SERVICE_TYPE.getValue(),
            connInvData.getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue()));

        topoPiece.addEntity(TopoEntityKey.SEGMENT_NAME.getValue(),
            connInvData.getSegmentField(segmentId, InventorySetting.COMMON.SHOW_NAME.getValue()));

        // The role records whether the piece belongs to the work or the backup path of its route
        // type.
        topoPiece.addEntity(TopoEntityKey.ROLE.getValue(), routeType.getRole().getValue());

        // Only DOMAIN-level pieces get a LINK_LEVEL entity, with the fixed value "3"; other levels
        // carry none.
        if (topoLevel == TopoLevel.DOMAIN) {
            topoPiece.addEntity(TopoEntityKey.LINK_LEVEL.getValue(), "3");
        }

        return topoPiece;
    }

    /**
     * @param topoLevel 拓扑层
     * @param routeType  RouteType
     * @param hasPro 是否有保护
     * @return boolean 是否无需生成
     */
    private static boolean isNoNeedGenerate(TopoLevel topoLevel, TopoRoute.RouteType routeType, boolean hasPro) {
        // 无保护不生成保护链接信息
        if (!hasPro && (routeType.getRole() == TopoRoute.Role.BACKUP)) {
            // Without protection, every BACKUP route type is skipped at any level.
            return true;
        } else if (routeType.getLinkDirection() == LinkDirection.dstToSrc && topoLevel == TopoLevel.SEGMENT) {
            // At SEGMENT level a dstToSrc type is skipped even with protection. At DOMAIN level
            // both directions are kept, so a protected DOMAIN connection gets every route type.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取link的方向
     *
     * @param topoLevel topoLevel
     * @param routeType routeType
     * @return String link方向
     */
    private static String getLinkDirection(TopoLevel topoLevel, TopoRoute.RouteType routeType) {
        // At DOMAIN level a dstToSrc type yields "dstToSrc". At any other level the piece is
        // "bidirectional", which fits SEGMENT level dropping dstToSrc types in isNoNeedGenerate.
        return topoLevel == TopoLevel.DOMAIN ? routeType.getLinkDirection().name() :
            LinkDirection.bidirectional.name();
    }
}
