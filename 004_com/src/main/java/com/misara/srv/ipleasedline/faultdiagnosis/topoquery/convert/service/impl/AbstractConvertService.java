/*
 * Builds, for one connection and one topology level, a map from route type to graphical topology.
 * It shares the result through DefaultCacheUtil so that concurrent requests for the same
 * connection and level generate it only once. generateTopo returns topology already held in the
 * ConnectionCacheData; otherwise it wraps the request in a TopoGenTaskData and polls, and
 * getTaskState either copies a cached result or claims a marker key and generates. Generation
 * takes pieces from the subclass's generateTopoPiece, turns them into TopoData through convert,
 * then lets the subclass add details and names the links. At DOMAIN level it also queries PW paths
 * and stamps each link, including links inside breviary sub-topologies, with the pair of NEs of
 * the PW section it falls in.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil.getNotNullElement;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.service.TopoDataService;
import com.misara.mbbcbb.topo.service.TopoLinkService;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.RouteTypePiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.Role;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.TopoGenTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.inf.TopoConvertService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.utils.BreviaryNodeUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.L2vpnPwPathQryService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Subclasses supply only the piece layout (generateTopoPiece) and the extra link and node details
 * (fillOtherInfo); caching, locking and PW stamping are shared here.
 */
public abstract class AbstractConvertService implements TopoConvertService, NoResultPollTaskService<TopoGenTaskData> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConvertService.class);

    /**
     * Expiry passed to DefaultCacheUtil for the "generation in progress" marker, which bounds how
     * long a marker that is never deleted can keep other callers in RUNNING.
     */
    private static final int TOPO_KEY_CACHE_TIME = 60;

    /**
     * Scale for top-level link orders, so that the links inside a breviary node fit between two
     * top-level orders: node order 3 gives base 30000, and its inner link of order 2 becomes
     * 30002, between top-level links 3 (30000) and 4 (40000).
     */
    private static final int ORDER_MULTIBY = 10000;

    /**
     * Makes the exist-then-set on the marker key one step for threads sharing this instance, so
     * only one of them starts generation.
     */
    private final Object lock = new Object();

    @Autowired
    private L2vpnPwPathQryService l2vpnPwPathQryService;

    /**
     * 生成图形化拓扑的抽象方法
     *
     * @param topoLevel     拓扑层级
     * @param connCacheData 连接缓存数据
     * @return 拓扑map
     * @throws ServiceException 服务异常
     */
    @Override
    public Map<RouteType, TopoData> generateTopo(TopoLevel topoLevel, ConnectionCacheData connCacheData)
            throws ServiceException {
        // 已有拓扑则直接返回
        Map<RouteType, TopoData> topoDatas = connCacheData.getTopoData(topoLevel);
        if (MapUtils.isNotEmpty(topoDatas)) {
            return topoDatas;
        }
        // The same ConnectionCacheData instance is passed in, so topology that getTaskState adds
        // is read back below; if polling ends without topology for this level, for example because
        // generation logged an error, the call fails with ServiceException.
        final TopoGenTaskData topoGenTaskData = new TopoGenTaskData(topoLevel, connCacheData);
        pollResult(topoGenTaskData);
        return Optional.ofNullable(topoGenTaskData.getConnCacheData()
                .getTopoData(topoLevel))
                .filter(MapUtils::isNotEmpty)
                .orElseThrow(() -> new ServiceException("generateTopo failed."));
    }

    /**
     * A cached ConnectionCacheData that already has this level's topology wins and is copied into
     * the task's data. Otherwise the caller either finds another thread's marker and reports
     * RUNNING, or sets the marker itself and generates synchronously. It reports FINISHED even
     * when generation failed, so the caller must check the data.
     */
    @Override
    public TaskState getTaskState(TopoGenTaskData topoGenTaskData) throws ServiceException {
        final TopoLevel topoLevel = topoGenTaskData.getTopoLevel();
        // 是否有缓存
        ConnectionCacheData cachedCacheData = DefaultCacheUtil.get(topoGenTaskData.getConnCacheData()
                .getCacheKey(), ConnectionCacheData.class);
        if (Optional.ofNullable(cachedCacheData)
                .map(v -> v.getTopoData(topoLevel))
                .filter(MapUtils::isNotEmpty)
                .isPresent()) {
            LOGGER.warn("[FaultDiagnose]: Cache exited, key is {}", JsonUtil.toJson(cachedCacheData.getCacheKey()));
            // 如果有缓存则进行缓存数据的复制
            topoGenTaskData.getConnCacheData()
                    .addTopoData(topoLevel, cachedCacheData.getTopoData(topoLevel));
            // DOMAIN topology carries PW section keys that depend on the PW routes and inventory
            // of the cached entry, so those are copied along with it.
            if (topoGenTaskData.getTopoLevel() == TopoLevel.DOMAIN) {
                topoGenTaskData.getConnCacheData()
                        .setPwRoutes(cachedCacheData.getPwRoutes());
                topoGenTaskData.getConnCacheData()
                        .setInvData(cachedCacheData.getInvData());
            }
            return TaskState.FINISHED;
        }
        // topo缓存置位，表明topo对象正在生成
        String levelTopoCacheKey = getCacheKey(topoGenTaskData);
        // 如果已经有线程在生成此拓扑，将状态置为running
        synchronized (lock) {
            if (DefaultCacheUtil.exist(levelTopoCacheKey)) {
                return TaskState.RUNNING;
            }
            DefaultCacheUtil.set(levelTopoCacheKey, "", TOPO_KEY_CACHE_TIME);
        }
        // Runs outside the lock so that other threads are not blocked while the topology is built;
        // they see the marker and get RUNNING instead.
        fillAndCacheLevelTopoData(topoGenTaskData, topoLevel, levelTopoCacheKey);
        return TaskState.FINISHED;
    }

    /**
     * The steps must run in this order: the topology is built first, PW routes are queried from
     * the inventory data, and only then can links be stamped, because stamping needs both. The
     * whole ConnectionCacheData is then cached under the connection's key with expiry 21600. Only
     * ServiceException is caught and logged. The finally block deletes the marker in every case,
     * so waiting pollers can either read the cache or retry generation.
     */
    private void fillAndCacheLevelTopoData(TopoGenTaskData topoGenTaskData, TopoLevel topoLevel, String levelTopoCacheKey) {
        try {
            ConnectionCacheData connCacheData = topoGenTaskData.getConnCacheData();
            //topo缓存置位，表明topo对象正在生成
            DefaultCacheUtil.set(levelTopoCacheKey, "", TOPO_KEY_CACHE_TIME);
            //填充
            connCacheData.addTopoData(topoLevel, generateLevelTopo(topoGenTaskData, connCacheData));
            if (topoGenTaskData.getTopoLevel() == TopoLevel.DOMAIN) {
                fillPwRoutes(connCacheData);
                fillTopoLinkPwKey(connCacheData.getTopoData(topoLevel), connCacheData);
            }
            //缓存
            DefaultCacheUtil.set(topoGenTaskData.getConnCacheData()
                    .getCacheKey(), connCacheData, 21600);
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: fillLevelTopoData failed. ", e);
        } finally {
            DefaultCacheUtil.delKey(levelTopoCacheKey);
        }
    }

    /**
     * Does nothing when no PW routes were found; otherwise each route type's topology is stamped
     * separately, because protection and working routes use different PW paths.
     */
    private void fillTopoLinkPwKey(Map<RouteType, TopoData> topoDatas, ConnectionCacheData connCacheData) {
        Map<String, Map<RouteType, PwRoute>> pwRoutes = connCacheData.getPwRoutes();
        if (MapUtils.isEmpty(pwRoutes)) {
            return;
        }
        LOGGER.warn("PWROUTE is {}, TopoDatas is {}", JsonUtil.toJson(pwRoutes), JsonUtil.toJson(topoDatas));
        topoDatas.forEach((routeType, topoData) -> fillTopoLinkByRouteType(routeType, pwRoutes, topoData));
    }

    private void fillTopoLinkByRouteType(RouteType routeType, Map<String, Map<RouteType,
            PwRoute>> pwRoutes, TopoData topoData) {
        Map<Integer, String> orderNeNativeIdMap = buildOrderToNeNativeIdMap(routeType, pwRoutes, topoData);
        LOGGER.warn("[PWRoute]PwRoute is {}", JsonUtil.toJson(orderNeNativeIdMap));
        if (MapUtils.isEmpty(orderNeNativeIdMap)) {
            return;
        }
        // At top level the base is 0 and each link order is scaled by ORDER_MULTIBY, so top-level
        // link n is compared as n*10000.
        fillTopoLinkPwRoute(topoData, orderNeNativeIdMap, 0, ORDER_MULTIBY);
    }

    /**
     * The map's keys must be in ascending order, as buildOrderPwNativeIdMap returns them, because
     * binarySearch needs a sorted array. Each link gets "<NE before>_<NE after>" from the
     * insertion point of its order. Example: keys 10000→A, 30000→B, 50000→C. Link order 20000
     * gives insertion point 1, so "A_B". 30000 is found at index 1 and also gives "A_B". 5000
     * gives index 0, so "A_A". 60000 gives index 3, the array length, so "C_C".
     */
    private void fillTopoLinkPwRoute(TopoData topoData, Map<Integer, String> orderNeNativeIdMap,
                                     int baseOrder, int orderOffset) {
        Integer[] sortOrder = orderNeNativeIdMap.keySet().toArray(new Integer[0]);
        LOGGER.warn("[FillPwRoute] orderNativeMap is {}", JsonUtil.toJson(orderNeNativeIdMap));
        // 将节点按照order值缓存起来，用以二分搜索以查找Link所属PW段
        topoData.getLinks()
                .forEach((id, topoLink) -> {
                    // TODO 检查一下link的order值是否为空，使用string.valueof
                    int linkOrder = getLinkOrder(baseOrder, orderOffset, topoLink);
                    int index = Arrays.binarySearch(sortOrder, linkOrder);
                    index = (index < 0) ? (-(index + 1)) : index;
                    topoLink.getEntity()
                            .put(TopoEntityKey.PW_ROUTE_KEY.getValue(),
                                    StringUtils.join(new String[]{orderNeNativeIdMap
                                            .get(sortOrder[(index == 0) ? index : (index - 1)])
                                            + "_" + orderNeNativeIdMap
                                            .get(sortOrder[(index == sortOrder.length) ? (index - 1) : index])}));
                });
        // 获取所有的微拓扑图并递归赋值
        getNotNullElement(topoData.getNodes()).forEach(topoNode -> {
            if (topoNode.isBreviary()) {
                // 使用link's order * 1更新
                int breBaseOrder = Integer.parseInt((String) topoNode.getEntity()
                        .get(TopoEntityKey.ORDER.getValue()));
                fillTopoLinkPwRoute(topoNode.getBreviaryTopo(), orderNeNativeIdMap, breBaseOrder * ORDER_MULTIBY, 1);
            }
        });
    }

    /**
     * The ORDER entity value must be a numeric String; the cast or parseInt throws otherwise.
     * Example: base 30000, offset 1 and order "2" give 30002.
     */
    private int getLinkOrder(int baseOrder, int orderOffset, TopoLink topoLink) {
        int originLinkOrder = Integer.parseInt((String) topoLink.getEntity()
                .get(TopoEntityKey.ORDER.getValue()));
        return baseOrder + originLinkOrder * orderOffset;
    }

    /**
     * LevelTopoUtil fills the map from NE native id to its order in this topology, and only NEs
     * found there can become section boundaries.
     */
    private Map<Integer, String> buildOrderToNeNativeIdMap(RouteType routeType,
                                                           Map<String, Map<RouteType, PwRoute>> pwRoutes,
                                                           TopoData topoData) {
        Map<String, Integer> neNativeIdMap = new LinkedHashMap<>();
        LevelTopoUtil.builderDomainOrderMap(neNativeIdMap, topoData);
        return buildOrderPwNativeIdMap(routeType, pwRoutes, neNativeIdMap);
    }

    /**
     * For each segment, takes the PW of the matching working route type and the role path for this
     * route type, and keeps only NEs with an order in the topology. An order already present is
     * overwritten by the later NE. The result is rebuilt in ascending key order, which
     * fillTopoLinkPwRoute's binary search depends on.
     */
    private Map<Integer, String> buildOrderPwNativeIdMap(RouteType routeType,
                                                         Map<String, Map<RouteType, PwRoute>> pwRoutes,
                                                         Map<String, Integer> neNativeIdMap) {
        Map<Integer, String> orderNeNativeIdMap = new LinkedHashMap<>();
        pwRoutes.forEach((segmentId, pwRouteMap) -> {
            PwRoute pwRoute = pwRouteMap.get(getPWRouteType(routeType));
            if (pwRoute != null && MapUtils.isNotEmpty(pwRoute.getRolePaths())) {
                pwRoute.getRolePaths()
                        .get(getRole(routeType))
                        .forEach(neNativeId -> {
                            if (neNativeIdMap.get(neNativeId) != null) {
                                orderNeNativeIdMap.put(neNativeIdMap.get(neNativeId), neNativeId);
                            }
                        });
            }
        });
        Integer[] sortOrder = orderNeNativeIdMap.keySet().toArray(new Integer[0]);
        Arrays.sort(sortOrder);
        Map<Integer, String> sortedOrderToId = new LinkedHashMap<>();
        Arrays.stream(sortOrder)
                .forEach(order -> sortedOrderToId.put(order, orderNeNativeIdMap.get(order)));
        LOGGER.warn("[FillPwRoute]PwRoute Sorted Order is {}", JsonUtil.toJson(sortedOrderToId));
        return sortedOrderToId;
    }

    /**
     * Protection route types have no PwRoute entry of their own; their path is read from the
     * working entry of the same direction, with the BACKUP role chosen by getRole.
     */
    private RouteType getPWRouteType(RouteType routeType) {
        if (routeType == RouteType.PRO_AZ) {
            return RouteType.WORK_AZ;
        } else if (routeType == RouteType.PRO_ZA) {
            return RouteType.WORK_ZA;
        }
        return routeType;
    }

    /**
     * Example: PRO_AZ gives BACKUP and is read from the WORK_AZ PwRoute; WORK_AZ gives MASTER.
     */
    public Role getRole(RouteType routeType) {
        if (routeType == RouteType.PRO_AZ || routeType == RouteType.PRO_ZA) {
            return Role.BACKUP;
        }
        return Role.MASTER;
    }

    /**
     * Needs invData to be filled already; the result replaces any routes held in the cache data.
     */
    private void fillPwRoutes(ConnectionCacheData connCacheData) {
        Map<String, Map<RouteType, PwRoute>> pwRoutes = l2vpnPwPathQryService
                .qryAllPwPath(connCacheData.getInvData());
        LOGGER.warn("[FaultDiagnose]: pwRoutes {}", JsonUtil.toJson(pwRoutes));
        connCacheData.setPwRoutes(pwRoutes);
    }

    /**
     * The key combines connection cache key, connection id and level name, for example "K", "C"
     * and DOMAIN give "K_C_DOMAIN", so each level of each connection has its own marker.
     */
    private String getCacheKey(TopoGenTaskData topoGenTaskData) {
        return String.join("_",
                topoGenTaskData.getConnCacheData()
                        .getCacheKey(),
                topoGenTaskData.getConnCacheData()
                        .getInvData()
                        .getConnectionId(),
                topoGenTaskData.getTopoLevel()
                        .name());
    }

    /**
     * Each route type's topology is processed the same way: ports that are not visible are removed
     * first, then the subclass adds details, and fillLinkName runs last so it can read the
     * entities already set.
     */
    private Map<RouteType, TopoData> generateLevelTopo(TopoGenTaskData topoGenTaskData,
                                                       ConnectionCacheData connCacheData) throws ServiceException {
        Map<RouteType, TopoData> topoDatas = convert(topoGenTaskData.getTopoLevel(),
                generateTopoPiece(connCacheData.getInvData()));
        //填充节点名称等其他信息
        getNotNullElement(topoDatas).forEach(topoData -> {
            topoData.deleteUnVisualNodePort();
            fillOtherInfo(topoData, connCacheData);
            fillLinkName(topoData);
        });
        return topoDatas;
    }

    /**
     * 对数据库的数据有效性检查
     *
     * @param connInvData 数据库原始数据
     * @throws ServiceException 服务异常
     */
    protected void checkInvData(ConnectionInvData connInvData) throws ServiceException {
        // Each check fails the call with its message when the map is empty.
        ExceptionUtil.checkCondition(MapUtils.isEmpty(connInvData.getSegmentOrderMap()), "segmentOrderMap is null");
        ExceptionUtil.checkCondition(MapUtils.isEmpty(connInvData.getSegmentMap()), "segmentMap is null");
        ExceptionUtil.checkCondition(MapUtils.isEmpty(connInvData.getNeMap()), "neMap is null");
        ExceptionUtil.checkCondition(MapUtils.isEmpty(connInvData.getTpMap()), "tpMap is null");
    }

    /**
     * 分段生成拓扑piece，按业务类型区分，有些业务有一个段，有些业务有多个段<br/>
     * 算法不同，所以由子类去实现
     *
     * @param connInvData 数据库原始数据
     * @return 分段数据
     * @throws ServiceException 服务异常
     */
    protected abstract RouteTypePiece generateTopoPiece(ConnectionInvData connInvData)
            throws ServiceException;

    /**
     * 将分段生成原始的拓扑结构
     *
     * @param topoLevel      拓扑层级
     * @param routeTypePiece 拓扑分段RouteType-Piece
     * @return 每个分段生成的原始拓扑图
     * @throws ServiceException 服务异常
     */
    protected Map<RouteType, TopoData> convert(TopoLevel topoLevel, RouteTypePiece routeTypePiece)
            throws ServiceException {
        // RouteType.values() fixes the map order to enum declaration order whatever order the
        // pieces have, and route types without pieces get no entry. Per route type, breviary nodes
        // are generated on the pieces before the links, and the TopoData is assembled from the
        // updated pieces.
        Map<RouteType, TopoData> topoDatas = new LinkedHashMap<>(routeTypePiece.size());
        for (RouteType routeType : RouteType.values()) {
            List<TopoPiece> topoPieces = routeTypePiece.get(routeType);
            if (CollectionUtils.isNotEmpty(topoPieces)) {
                // 微拓扑图生成
                BreviaryNodeUtil.generateBreviaryNode(topoLevel, routeType, topoPieces);
                // 拓扑连线生成
                TopoLinkService.generateLinks(topoPieces);
                TopoData topoData = TopoDataService.generateTopoData(topoPieces);
                topoDatas.put(routeType, topoData);
            }
        }
        return topoDatas;
    }

    /**
     * 填充拓扑图其它信息<br/>
     * 算法不同，所以由子类去实现
     *
     * @param topoData      原始生图化拓扑
     * @param connCacheData 连接基础数据
     */
    protected abstract void fillOtherInfo(TopoData topoData, ConnectionCacheData connCacheData);

    /**
     * 填充拓扑连线名称
     *
     * @param topoData 原始生图化拓扑
     */
    protected void fillLinkName(TopoData topoData) {
        // Links that carry a SEGMENT_ID take the segment name. Other links are named "<source
        // name>-<destination name>", for example "NE1-NE2", when both end nodes are in this
        // topology, and they lose their SERVICE_TYPE entry. Breviary sub-topologies are then named
        // recursively the same way.
        if (topoData == null || MapUtils.isEmpty(topoData.getLinks())) {
            return;
        }
        getNotNullElement(topoData.getLinks()).forEach(topoLink -> {
            if (MapUtils.isNotEmpty(topoLink.getEntity()) && topoLink.getEntity()
                    .containsKey(TopoEntityKey.SEGMENT_ID.getValue())) {
                topoLink.setName((String) topoLink.getEntity()
                        .get(TopoEntityKey.SEGMENT_NAME.getValue()));
            } else {
                TopoNode srcNode = topoData.getNodes()
                        .get(topoLink.getSrcNodeId());
                TopoNode dstNode = topoData.getNodes()
                        .get(topoLink.getDstNodeId());
                if (srcNode != null && dstNode != null) {
                    topoLink.setName(String.format(Locale.ENGLISH, "%s-%s", srcNode.getName(), dstNode.getName()));
                }
                topoLink.getEntity()
                        .remove(TopoEntityKey.SERVICE_TYPE.getValue());
            }
        });
        // 获取所有的微拓扑图并递归赋值
        getNotNullElement(topoData.getNodes()).stream()
                .filter(TopoElement::isBreviary)
                .forEach(topoNode -> fillLinkName(topoNode.getBreviaryTopo()));
    }
}
