/*
 * Enriches the nodes of a tracert topology in place with the NE name, NE ID and NE native ID found
 * in inventory. improveTopo is the entry point, and fillNodeInfo collects the nodes keyed by the
 * TP IP held in their entity map. getTpIpNeNameMap then resolves each TP IP to a native ID and
 * fetches the inventory records for all native IDs in one batched query, and fillTopoNodeByNeInfo
 * copies the fields into each matching node. A node whose IP cannot be resolved at any step is
 * left unchanged. Per-IP and per-record failures are logged and skipped, while an exception from
 * the batched inventory query is not caught here.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.UnionInvQryUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 作用：Tracert拓扑完善工具类。拓扑节点补充名称、网元ID与网元nativeId数据
 */
public final class TracertTopoImproveUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TracertTopoImproveUtil.class);
    /**
     * Inventory fields requested for each NE. The name and UUID are copied onto nodes, and the
     * native ID must stay in this list because getNeInfoByNativeId keys the returned records by
     * it.
     */
    private static final List<String> NE_FIELDS = Collections.unmodifiableList(
            Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(), InventorySetting.COMMON.UUID.getValue(),
                    NE.NATIVE_ID.getValue()));

    private TracertTopoImproveUtil() {
    }

    /**
     * 完善拓扑
     *
     * @param topoPiece 输入的拓扑数据
     * @throws ServiceException 处理异常
     */
    public static void improveTopo(final TopoPiece topoPiece) throws ServiceException {
        // A null topology is logged and the method returns without throwing.
        if (topoPiece == null) {
            LOGGER.error("[FaultDiagnose]: invalid topoData.");
            return;
        }

        // Both JSON dumps show the same object because enrichment mutates topoPiece in place; the
        // guard skips serialisation when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: before improveTopo topoData  {}", JsonUtil.toJson(topoPiece));
        }
        fillNodeInfo(topoPiece);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: after improveTopo topoData {}", JsonUtil.toJson(topoPiece));
        }
    }

    /**
     * 补充节点信息
     *
     * @param topoPiece 输入的拓扑数据
     * @throws ServiceException 处理异常
     */
    private static void fillNodeInfo(TopoPiece topoPiece) throws ServiceException {
        // An empty map means there are no elements, no nodes, or no node carrying a TP IP; in each
        // of these cases no inventory query is made.
        Map<String, TopoNode> ipNodeMap = getIpNodes(topoPiece);
        if (MapUtils.isEmpty(ipNodeMap)) {
            LOGGER.warn("[FaultDiagnose]: ipNodeMap isEmpty, not need to fillNodeInfo.");
            return;
        }

        // This map is empty when no TP IP resolved to an inventory record, and the topology is
        // then left as it was.
        Map<String, Map<String, List<String>>> tpIpNeInfoMap = getTpIpNeNameMap(ipNodeMap.keySet());
        if (MapUtils.isEmpty(tpIpNeInfoMap)) {
            LOGGER.warn("[FaultDiagnose]: tpIpNeInfoMap isEmpty, not need to fillNodeInfo.");
            return;
        }

        // 完善节点数据
        ipNodeMap.forEach((tpIp, topoNode) -> {
            // Nodes whose TP IP had no native ID or no inventory record are absent from
            // tpIpNeInfoMap and keep their existing data.
            Map<String, List<String>> neInfo = tpIpNeInfoMap.get(tpIp);
            if (MapUtils.isEmpty(neInfo)) {
                return;
            }
            fillTopoNodeByNeInfo(topoNode, neInfo);
        });
    }

    /**
     * 使用网元数据对拓扑进行补充
     *
     * @param topoNode 拓扑节点数据
     * @param neInfo   网元资源数据
     */
    private static void fillTopoNodeByNeInfo(final TopoNode topoNode, final Map<String, List<String>> neInfo) {
        // The fields are written in order. If reading the UUID or the native ID throws, the name
        // is already set and stays set; the exception is only logged.
        try {
            // 设置网元名称、网元ID与网元nativeId
            topoNode.setName(InvQueryDataUtil.getSingleProperty(neInfo, InventorySetting.COMMON.SHOW_NAME.getValue()));
            topoNode.getEntity().put(TopoEntityKey.NE_ID.getValue(),
                    InvQueryDataUtil.getSingleProperty(neInfo, InventorySetting.COMMON.UUID.getValue()));
            topoNode.getEntity().put(TopoEntityKey.NE_NATIVE_ID.getValue(),
                    InvQueryDataUtil.getSingleProperty(neInfo, NE.NATIVE_ID.getValue()));
        } catch (ServiceException e) {
            LOGGER.warn("[FaultDiagnose]: fillTopoNodeByNeInfo failed.", e);
        }
    }

    /**
     * 获取TP IP与Node的映射
     *
     * @param topoPiece 拓扑数据
     * @return TP IP与Node的映射
     */
    private static Map<String, TopoNode> getIpNodes(TopoPiece topoPiece) {
        // Only TopoNode elements count, so links and other element types are dropped by the
        // filter.
        if (CollectionUtils.isNotEmpty(topoPiece.getTopoElements())) {
            Map<String, TopoNode> ipNodeMap = new HashMap<>(topoPiece.getTopoElements().size());
            // 过滤出拓扑节点
            Set<TopoElement> topoElementSet = topoPiece.getTopoElements()
                    .stream()
                    .filter(e -> e instanceof TopoNode)
                    .collect(Collectors.toSet());

            // The loop iterates a HashSet, so if two nodes carry the same TP IP the one put last
            // wins, and that order does not follow the element list.
            for (TopoElement topoElement : topoElementSet) {
                if (MapUtils.isNotEmpty(topoElement.getEntity()) && topoElement.getEntity()
                        .containsKey(TopoEntityKey.TP_IP.getValue()) && topoElement instanceof TopoNode) {
                    ipNodeMap.put(
                            topoElement.getEntity().get(TopoEntityKey.TP_IP.getValue()), (TopoNode) topoElement);
                }
            }
            LOGGER.warn("[FaultDiagnose]: ipNodeMap {}", JsonUtil.toJson(ipNodeMap));
            return ipNodeMap;
        }
        return Collections.emptyMap();
    }

    /**
     * 获取TP IP与网元信息的映射
     *
     * @param tpIps TP IP列表
     * @return TP IP与网元信息的映射
     * @throws ServiceException 处理异常
     */
    private static Map<String, Map<String, List<String>>> getTpIpNeNameMap(Collection<String> tpIps)
            throws ServiceException {
        // This is a two-stage join: per-IP lookups map each TP IP to a native ID, one batched
        // query maps the native IDs to inventory records, and the two maps are combined by native
        // ID.
        Map<String, String> tpIpNeNativeIdMap = getTpIpNeNativeIdMap(tpIps);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: tpIpNeNativeIdMap {}", JsonUtil.toJson(tpIpNeNativeIdMap));
        }
        Map<String, Map<String, List<String>>> neMap = getNeInfoByNativeId(tpIpNeNativeIdMap.values());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: neMap {}", JsonUtil.toJson(neMap));
        }

        // 构建返回数据
        Map<String, Map<String, List<String>>> result = new HashMap<>(tpIpNeNativeIdMap.size());
        // TP IPs on the same NE resolve to the same native ID and so share one neInfo map
        // instance. For example, IPs A and B that both resolve to native ID N both get N's record.
        // IPs whose native ID returned no record are dropped.
        tpIpNeNativeIdMap.forEach((tpIp, neNativeId) -> {
            Map<String, List<String>> neInfo = neMap.get(neNativeId);
            if (MapUtils.isNotEmpty(neInfo)) {
                result.put(tpIp, neInfo);
            }
        });
        return result;
    }

    /**
     * 获取TP IP与网元nativeId的映射
     *
     * @param tpIps TP IP列表
     * @return TP IP与网元nativeId的映射
     * @throws ServiceException 处理异常
     */
    private static Map<String, String> getTpIpNeNativeIdMap(Collection<String> tpIps) throws ServiceException {
        Map<String, String> tpIpNeSuperIdMap = new HashMap<>(tpIps.size());
        // Each IP costs two remote queries: IP to meId, then meId to native ID. A ServiceException
        // for one IP is caught, so the remaining IPs are still resolved.
        tpIps.forEach(tpIp -> {
            try {
                // 通过TP IP获取网元meId
                String meId = UnionInvQryUtil.qryNeMeIdByIp(tpIp);
                if (StringUtils.isEmpty(meId)) {
                    LOGGER.warn("tpIp {} not find meId.", tpIp);
                }

                // 通过meId获取网元nativeId
                String neNativeId = UnionInvQryUtil.qryNeNativeIdByNeMeId(meId);
                // Only non-empty native IDs are recorded, so an IP that resolved to nothing has no
                // entry.
                if (StringUtils.isNotEmpty(neNativeId)) {
                    tpIpNeSuperIdMap.put(tpIp, neNativeId);
                }
            } catch (ServiceException e) {
                LOGGER.warn("get NeNativeId by tpId {} failed.", tpIp);
            }
        });
        return tpIpNeSuperIdMap;
    }

    /**
     * 获取网元nativeId与网元信息的映射
     *
     * @param neNativeIds 网元nativeId
     * @return 网元nativeId与网元信息的映射
     * @throws ServiceException 处理异常
     */
    private static Map<String, Map<String, List<String>>> getNeInfoByNativeId(Collection<String> neNativeIds)
            throws ServiceException {
        // Returning early avoids an inventory query with no IDs.
        if (CollectionUtils.isEmpty(neNativeIds)) {
            return Collections.emptyMap();
        }

        // 获取资源数据
        final InvQueryData rspData = InvQryUtil.qryNesByNativeId(neNativeIds, NE_FIELDS);
        final Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);
        if (MapUtils.isEmpty(invDatas)) {
            return Collections.emptyMap();
        }

        // 构建返回数据
        Map<String, Map<String, List<String>>> neInfoMap = new HashMap<>(neNativeIds.size());
        // The records are re-keyed by their own native ID property so that they can be joined with
        // tpIpNeNativeIdMap.
        invDatas.values().forEach(neInfo -> {
            try {
                String neNativeId = InvQueryDataUtil.getSingleProperty(neInfo, NE.NATIVE_ID.getValue());
                // A record whose native ID cannot be read or is empty is skipped, so its TP IPs
                // end up without node data.
                if (StringUtils.isNoneEmpty(neNativeId)) {
                    neInfoMap.put(neNativeId, neInfo);
                }
            } catch (ServiceException e) {
                LOGGER.warn("[FaultDiagnose]: getSingleProperty failed.", e);
            }
        });
        return neInfoMap;
    }
}
