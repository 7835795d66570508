/*
 * Helpers for layered topology in fault diagnosis. They look up a TopoData by level and route
 * type, detect interrupted pieces and faulty diagnose results, read or create alarm cache entries
 * keyed by the inventory cache key and period, and flatten domain topologies into a map from NE
 * native ID to a single order number. builderDomainOrderMap and fillSingleNode fill one
 * caller-owned map in place.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分层拓扑工具类
 *
 */
public final class LevelTopoUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(LevelTopoUtil.class);

    /**
     * Scale that keeps domain order apart from in-domain order: a domain's order times this value
     * plus an inner node's order gives the combined number.
     */
    private static final int ORDER_MULTIBY = 10000;

    private LevelTopoUtil() {
    }

    /**
     * 获取map中不为null的元素
     *
     * @param elementMap 元素map
     * @param <T> 元素类型
     * @return 不为null的元素列表
     */
    public static <T> List<T> getNotNullElement(Map<?, T> elementMap) {
        // A null or empty map gives an immutable empty list. Otherwise the result is a new list of
        // the non-null values, in the map's iteration order.
        if (MapUtils.isEmpty(elementMap)) {
            return Collections.emptyList();
        }
        return elementMap.values().stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * 获取对应的拓扑数据
     *
     * @param levelTopo 层级拓扑
     * @param topoLevel 拓扑层级
     * @param routeType 路由类型
     * @return 拓扑数据
     */
    public static TopoData getTopoData(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> levelTopo,
            TopoLevel topoLevel, TopoRoute.RouteType routeType) {
        // A missing input, missing level or missing route entry returns null rather than throwing,
        // so callers must check for null.
        if (MapUtils.isEmpty(levelTopo) || topoLevel == null || routeType == null) {
            return null;
        }
        Map<TopoRoute.RouteType, TopoData> topoDataMap = levelTopo.get(topoLevel);
        if (MapUtils.isEmpty(topoDataMap)) {
            return null;
        }
        return topoDataMap.get(routeType);
    }

    /**
     * 该节点是否是业务中断的节点
     *
     * @param topoPiece 拓扑片段
     * @return 是否
     */
    public static boolean isInterruptTopoPiece(TopoPiece topoPiece) {
        if (topoPiece == null || CollectionUtils.isEmpty(topoPiece.getTopoElements())) {
            return false;
        }
        // Only links count here: an element that is not a TopoLink is ignored even when its status
        // is interrupt.
        return topoPiece.getTopoElements().stream().anyMatch(e ->
                e instanceof TopoLink && StringUtils.equals(AlarmStatus.INTERRUPT.getValue(), e.getStatus()));
    }

    public static boolean isFaultDiagnoseResult(SegmentDiagnoseResult diagnoseResult) {
        // A null result or a null detail counts as not faulty.
        return diagnoseResult != null
                && diagnoseResult.getDiagnosisDetail() != null
                && diagnoseResult.getDiagnosisDetail().getStatus() == DiagnosisDetail.StatusEnum.FAULT;
    }

    public static String generateCacheKey() {
        // The key is the current time in milliseconds, so two calls within the same millisecond
        // return the same key.
        return String.valueOf(System.currentTimeMillis());
    }

    public static ConnectionAlarmCacheData getAlarmCacheData(ConnectionCacheData cacheData, ConnectionTopoReq topoReq)
            throws ServiceException {
        String alarmCacheKey =  convertToAlarmCacheKey(cacheData, topoReq);
        // Cache failures propagate as ServiceException. Only a missing entry falls back to a new
        // object carrying the key, and that object is not written back to the cache here.
        ConnectionAlarmCacheData alarmCacheData = DefaultCacheUtil.get(alarmCacheKey, ConnectionAlarmCacheData.class);
        if (alarmCacheData == null) {
            LOGGER.warn("[FaultDiagnose]: no cache data. create alarmCacheKey is {}", alarmCacheKey);
            alarmCacheData = new ConnectionAlarmCacheData();
            alarmCacheData.setAlarmCacheKey(alarmCacheKey);
        }
        return alarmCacheData;
    }

    /**
     * 拼装alarm缓存key
     * @param cacheData 清单缓存key
     * @param topoReq 请求参数
     * @return alarm清单key
     */
    private static String convertToAlarmCacheKey(ConnectionCacheData cacheData, ConnectionTopoReq topoReq) {
        // Example: cache key abc and period 7 give abc_7. String.join writes a null part as the
        // text null.
        return String.join("_", cacheData.getCacheKey(), topoReq.getPeriod());
    }

    public static AlarmStatus getStatusByValue(String statusValue) {
        // Linear scan by exact, case-sensitive value, where unknown or null input returns null.
        for (AlarmStatus alarmStatus : AlarmStatus.values()) {
            if (alarmStatus.getValue().equals(statusValue)) {
                return alarmStatus;
            }
        }
        return null;
    }

    /**
     * 专线直接nativeid(uuid)与order映射关系
     *
     * @param neNativeIdMap nativeId and order mapping
     * @param topoData segment topo data
     */
    public static void builderDomainOrderMap(
            Map<String, Integer> neNativeIdMap, TopoData topoData) {
        // A null topology leaves the map unchanged.
        if (topoData == null) {
            LOGGER.warn("[FaultDiagnose]topoData is null");
            return;
        }
        topoData.getNodes().forEach((s, topoNode) -> {
            // An abbreviated node stands for a domain, and its own order becomes the base for
            // every node in its nested topology. A plain node is placed by its own order scaled by
            // 10000.
            if (topoNode.isBreviary()) {
                // The domain node's order must be a numeric string, since a missing or non-numeric
                // value makes parseInt throw NumberFormatException.
                int baseOrder = Integer.parseInt(
                        (String) topoNode.getEntity().get(TopoEntityKey.ORDER.getValue()));
                /*
                 * 域拓扑order规则 默认域的节点order*10000 ，域内的节点order相加，得到唯一的order
                */
                topoNode.getBreviaryTopo().getNodes().forEach((bre, breTopoNode) ->
                        fillSingleNode(neNativeIdMap, breTopoNode, baseOrder * ORDER_MULTIBY, 1));
            } else {
                fillSingleNode(neNativeIdMap, topoNode, 0, ORDER_MULTIBY);
            }

        });
    }

    private static void fillSingleNode(
            Map<String, Integer> neNativeIdMap, TopoNode breTopoNode, int baseOrder,
            int orderOffset) {
        // Both entity values are cast to String, so a value of any other type throws
        // ClassCastException.
        String order = (String) breTopoNode.getEntity().get(TopoEntityKey.ORDER.getValue());
        String neNativeId = (String) breTopoNode.getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue());
        // A node without an order or a native ID is skipped and adds no entry.
        if (order == null || neNativeId == null) {
            return;
        }
        // Plain int arithmetic: a domain order of 214749 or more already overflows when multiplied
        // by 10000 and wraps to a negative number.
        int nodeOrder = baseOrder + Integer.parseInt(order) * orderOffset;
        neNativeIdMap.put(neNativeId, nodeOrder);
    }

    /*
    将路由拓扑请求参数转换为查询拓扑请求参数
     */
    public static ConnectionTopoReq convertTopoReq(RouteCheckTaskReq routeCheckTaskReq) {
        try {
            // Deep-copies the route-check request into a new topo request. On failure it logs the
            // error and returns null, so callers must handle a null request.
            return CopyUtil.deepCopy(routeCheckTaskReq, ConnectionTopoReq.class);
        } catch (ServiceException e) {
            LOGGER.error("Convert TopoReq failed!", e);
            return null;
        }
    }
}
