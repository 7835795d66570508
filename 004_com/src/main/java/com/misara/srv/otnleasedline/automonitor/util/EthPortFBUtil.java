/*
 * Gathers EthPort function-block inventory records reached from a leased line's connections and
 * turns each into an InstanceProperties entry. fillInstanceProperties hands the connection ids to
 * fillInfo, which gets LTP ids via ResourceCommonUtil, queries ETHTTP records by those UUIDs to
 * read each one's ETHTTP_ETHPORT_ID value, then queries EthPort FB records whose
 * ETHPROTFB_ETHPORT_ID is among those values. Every matching record appends its UUID, "1902" value
 * and ETHPORTFB_DEV_ID value to the operator's list. Two public helpers reuse the same QueryDBUtil
 * path: one maps "1902" values to UUIDs, the other counts ETHTTP records for one port. Each
 * request sets page size 100 and a null page token.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.AbstractResourceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用途：以太端口功能块相关工具类
 *
 */
public final class EthPortFBUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EthPortFBUtil.class);

    private static final String ETHTTP_RESTYPE_ID = "9013";
    private static final String ETHTTP_ETHPORT_ID = "1013";
    private static final String ETHPROTFB_ETHPORT_ID = "1011";
    private static final String ETHPORTFB_RESTYPE_ID = "7004";
    private static final String ETHPORTFB_DEV_ID = "1009";
    /**
     * An operator whose resource config asks for exactly this many instances is handled as the
     * asymmetric EoS case, using only the ETHTTP id at ASYMMETRICAL_EOS_CONN_IDX.
     */
    private static final int ASYMMETRICAL_EOS_INSTANCE_COUNT = 1;
    private static final int ASYMMETRICAL_EOS_CONN_IDX = 0;
    
    /**
     * Count returned by getEthttpNum when the query yields no data.
     */
    private static final int SIZE_ZERO = 0;

    private EthPortFBUtil() {

    }

    /**
     * 用途：从专线创建的生成的连接中获取EthPort功能块的相关信息，并填充给资源实例对象
     */
    public static boolean fillInstanceProperties(LeasedLine leasedLine, AbstractResourceInstanceOper oper) {
        // A null line or one without connections fails before the operator is touched.
        if (leasedLine == null || CollectionUtils.isEmpty(leasedLine.getConnectionList())) {
            LOGGER.error("[Error]:leasedLine is empty or leased's connections is empty.");
            return false;
        }

        // Results are appended in place to the operator's own list, so a failure partway through
        // fillInfo leaves the entries already added.
        List<InstanceProperties> instancePropertiesList = oper.getInstanceProperties();
        // 判断是否为不对称EoS场景，不对称场景需要特殊处理
        boolean isAsymEoS = oper.getResourceConfig().getIntancesCount() == ASYMMETRICAL_EOS_INSTANCE_COUNT;
        // 填充数据
        if (!fillInfo(leasedLine.getConnectionList(), instancePropertiesList, isAsymEoS)) {
            LOGGER.error("[Error]:fillInnerId for leasedline failed.");
            return false;
        }
        return true;
    }

    /**
     * Returns false on the first empty or failed step; on success it has added one entry per
     * EthPort FB record found.
     */
    private static boolean fillInfo(List<String> connectionIds, List<InstanceProperties> instancePropertiesList,
            boolean isAsymEoS) {
        // 获取所有对端的ethttp端口
        List<String> ethttpIds = ResourceCommonUtil.getLtpsFromConnections(connectionIds);
        // With no LTP ids there is nothing to query, so it fails here.
        if (CollectionUtils.isEmpty(ethttpIds)) {
            LOGGER.error("[Error]:ethportids empty, ethttpsids {}.", JsonUtil.toJson(ethttpIds));
            return false;
        }

        // 如果存在非对称EoS创建场景，只需要查询第一个虚拟连接的ethttp对应的ethport即可
        List<String> ethPortIds = null;
        // Asymmetric case: if the connections give three ETHTTP ids, only index 0 is queried, so a
        // single port id feeds the function-block query.
        if (isAsymEoS) {
            ethPortIds = getEthPortIdsFromEthttp(Arrays.asList(ethttpIds.get(ASYMMETRICAL_EOS_CONN_IDX)));
        } else {
            ethPortIds = getEthPortIdsFromEthttp(ethttpIds);
        }
        // Also covers a failed ETHTTP query, since getEthPortIdsFromEthttp returns an empty list
        // rather than null.
        if (CollectionUtils.isEmpty(ethPortIds)) {
            LOGGER.error("[Error]:ethportids empty, ethttpsids {}.", JsonUtil.toJson(ethttpIds));
            return false;
        }

        // 根据对端的ethport查询ethport功能块的查询条件
        InvQueryData invQueryData = queryEthPortFBInventory(ethPortIds);
        if (invQueryData == null) {
            LOGGER.error("[Error]:invEthttpQueryData is null.");
            return false;
        }

        try {
            // 网元内唯一id, 外部标识id, 设备id
            for (Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
                // All three values are required; the first record missing any of them aborts with
                // false, leaving earlier entries in the list.
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                        InventorySetting.COMMON.UUID.getValue());
                String outId = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
                String neUuid = InvQueryDataUtil.getSingleProperty(entry.getValue(), ETHPORTFB_DEV_ID);
                if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(outId) || StringUtils.isEmpty(neUuid)) {
                    LOGGER.error("resource inventory get from ethportFB error. uuid:{},outId:{},neuuid:{}", uuid, outId,
                            neUuid);
                    return false;
                }
                InstanceProperties instanceProperties = new InstanceProperties();
                instanceProperties.setResInnerUUId(uuid);
                instanceProperties.setResOuterUUID(outId);
                instanceProperties.setNeInnerUUID(neUuid);
                instancePropertiesList.add(instanceProperties);
            }
        } catch (ServiceException e) {
            LOGGER.error("parse Connection error", e);
            return false;
        }
        return true;
    }

    // 从ethttp中获取ethport
    private static List<String> getEthPortIdsFromEthttp(List<String> ethttpIds) {
        // Never returns null: it returns an empty list, or the ids collected so far, when the
        // query or a record fails.
        List<String> ethportIds = new ArrayList<String>(ethttpIds.size());
        InvQueryData invQueryData = queryEthTTPInventory(ethttpIds);
        if (invQueryData == null) {
            LOGGER.error("[Error]:invEthttpQueryData is null.");
            return ethportIds;
        }
        try {
            for (Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
                String ethportId = InvQueryDataUtil.getSingleProperty(entry.getValue(), ETHTTP_ETHPORT_ID);
                // Stops at the first record with no port id; ids gathered before it are still
                // returned and used by the caller.
                if (StringUtils.isEmpty(ethportId)) {
                    LOGGER.error("resource inventory get from ethttp error. ethportId:{},", ethportId);
                    return ethportIds;
                }
                ethportIds.add(ethportId);
            }
        } catch (ServiceException e) {
            LOGGER.error("parse Connection error", e);
            return ethportIds;
        }
        return ethportIds;
    }

    // 查询ethttp的方法
    private static InvQueryData queryEthTTPInventory(List<String> ethttpIds) {
        // Requests the "1902", ETHTTP_ETHPORT_ID and UUID fields for ETHTTP records.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(ETHTTP_RESTYPE_ID);
        request.setInventoryFields(Arrays.asList("1902", ETHTTP_ETHPORT_ID,
                InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);

        // The "in" condition selects ETHTTP records whose UUID is any of the given ids.
        return QueryDBUtil.queryInventory(request, QueryDBUtil.fillInvCondition("in", ETHTTP_RESTYPE_ID,
                InventorySetting.COMMON.UUID.getValue(), ethttpIds));
    }

    // 查询EthPortfb的方法
    private static InvQueryData queryEthPortFBInventory(List<String> ethPortIds) {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(ETHPORTFB_RESTYPE_ID);
        request.setInventoryFields(Arrays.asList("1902", ETHPORTFB_DEV_ID,
                InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);

        // Selects EthPort FB records whose ETHPROTFB_ETHPORT_ID value is any of the given port
        // ids; the requested ETHPORTFB_DEV_ID field becomes neUuid in fillInfo.
        return QueryDBUtil.queryInventory(request, QueryDBUtil.fillInvCondition("in", ETHPORTFB_RESTYPE_ID,
                ETHPROTFB_ETHPORT_ID, ethPortIds));
    }

    /**
     * Looks up EthPort FB records whose "1902" value is any of the given values and returns a map
     * from that value to the record's UUID.
     */
    public static Map<String, String> queryEthPortFBResIdsByOutUuid(List<String> ethPortFbUuids) {
        // 组织查询对象
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(ETHPORTFB_RESTYPE_ID);
        request.setInventoryFields(Arrays.asList("1902",
                InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);

        InvQueryData invQueryData = QueryDBUtil.queryInventory(request, QueryDBUtil.fillInvCondition("in",
                ETHPORTFB_RESTYPE_ID, "1902", ethPortFbUuids));

        return getOutUuid2ResInsIdMap(invQueryData);
    }

    private static Map<String, String> getOutUuid2ResInsIdMap(InvQueryData invQueryData) {
        // With no query data it returns Collections.emptyMap(), which is immutable, while the
        // normal path returns a mutable HashMap.
        if (Objects.isNull(invQueryData)) {
            return Collections.emptyMap();
        }

        Map<String, String> retMap = new HashMap<>();
        try {
            // 网元内唯一id, 外部标识id
            for (Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                        InventorySetting.COMMON.UUID.getValue());
                String outerUuid = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
                // Records lacking either value are skipped; if two records share a "1902" value,
                // the one iterated later overwrites the earlier.
                if (!(StringUtils.isEmpty(uuid) || StringUtils.isEmpty(outerUuid))) {
                    retMap.put(outerUuid, uuid);
                }
            }
        } catch (ServiceException e) {
            // On a parse error the map built so far is still returned.
            LOGGER.error("[getOutUuid2ResInsIdMap] parse invQueryData error, because: {}", e);
        }

        return retMap;
    }

    /**
     * Counts the ETHTTP records whose ETHTTP_ETHPORT_ID equals the given id, giving SIZE_ZERO when
     * the query returns null.
     */
    public static int getEthttpNum(String ethPortFbId){
    	InvQueryData invQueryData = queryEthTTPInventoryByEthPortFb(ethPortFbId);

    	if (Objects.isNull(invQueryData)) {
    		return SIZE_ZERO;
    	}
    	
    	return invQueryData.getInvAddedData().size();
    }

    private static InvQueryData queryEthTTPInventoryByEthPortFb(String ethPortFbId) {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(ETHTTP_RESTYPE_ID);
        request.setInventoryFields(Arrays.asList("1902", 
                ETHTTP_ETHPORT_ID, InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);

        // Uses "=" with a one-element list, so only an exact match on the single id is selected.
        return QueryDBUtil.queryInventory(request, QueryDBUtil.fillInvCondition("=", 
                ETHTTP_RESTYPE_ID, ETHTTP_ETHPORT_ID, Collections.singletonList(ethPortFbId)));
    }
}
