/*
 * Resolves the aTp and zTp ids behind a leased line's connections and fills one InstanceProperties
 * per id with its network-element id, outer uuid and fdn, all read from the inventory store
 * through QueryDBUtil. fillInstanceProperties drives the flow: isParamValid guards the input, then
 * fillInnerId or fillInnerIdOnce turns connection ids into ids via getLtpsFromConnections and
 * queryConnectionInventory. After that, fillOtherInfo queries the configured resource type by
 * those ids and parseInvData copies the matching fields back. Results are appended to the list
 * obtained from the oper, and any failure makes the whole call return false, possibly after some
 * entries were already added.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.AbstractResourceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 资源实例信息查询的公共工具类.
 */
public final class ResourceCommonUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ResourceCommonUtil.class);
    /**
     * When the resource config's instance count equals this value, only one instance is built from
     * a single id instead of one per id.
     */
    private static final int ASYMMETRICAL_EOS_INSTANCE_COUNT = 1;
    /**
     * Index into the id list used in that single-instance case; ids are added in aTp/zTp pairs, so
     * index 1 is the zTp of the first record iterated.
     */
    private static final int ASYMMETRICAL_EOS_CONN_IDX = 1;

    private ResourceCommonUtil() {}

    /**
     * 根据leasedline 的连接信息，找到连接北测涉及的联通关系资源，再关联连联通关系查找 关系两端资源的实例
     *
     * @param leasedLine 租用线信息
     * @param oper 资源处理类
     * @return 实例信息是否完整填充
     */
    public static boolean fillInstanceProperties(LeasedLine leasedLine, AbstractResourceInstanceOper oper) {
        // Validation runs first so the later calls can use the leased line's connection list and
        // the oper's config without null checks.
        if (!isParamValid(leasedLine, oper)) {
            return false;
        }
        // New instances are appended to this list in place; entries it already holds are kept and
        // are also looked up by fillOtherInfo.
        List<InstanceProperties> instancePropertiesList = oper.getInstanceProperties();
        boolean success;
        // Example: a config with instance count 1 and connections yielding ids [a1, z1, a2, z2]
        // gives one instance for z1; any other count gives four instances, one per id.
        if (oper.getResourceConfig().getIntancesCount() == ASYMMETRICAL_EOS_INSTANCE_COUNT) {
            success = fillInnerIdOnce(leasedLine.getConnectionList(), instancePropertiesList);
        } else {
            success = fillInnerId(leasedLine.getConnectionList(), instancePropertiesList);
        }
        if (!success) {
            LOGGER.error("[Error]:fillInnerId for leasedline failed. restype : {}.",
                oper.getResourceConfig().getResTypeName());
            return false;
        }
        // Only reached once every inner id is in place, because the second query filters on those
        // ids.
        if (!fillOtherInfo(oper.getInstanceResource(), instancePropertiesList)) {
            LOGGER.error("[Error]:fillOtherInfo for leasedline failed. restype :{}.",
                oper.getResourceConfig().getResTypeName());
            return false;
        }
        LOGGER.warn("[Commoninfo] restype {}, InstancePropertiesList {}.",
            oper.getResourceConfig().getResTypeName(), JsonUtil.toJson(instancePropertiesList));
        return true;
    }

    /**
     * 参数校验.
     *
     * @param leasedLine 连接信息
     * @param oper 本次实例查询的相关配置
     * @return true 参数合法
     */
    public static boolean isParamValid(LeasedLine leasedLine, AbstractResourceInstanceOper oper) {
        // Checks run in order and stop at the first failure: a null or empty leased line, then a
        // null oper or config, then a resource of InstanceResource.NON.
        if (leasedLine == null || CollectionUtils.isEmpty(leasedLine.getConnectionList())) {
            LOGGER.error("[Error]:leasedLine is empty or leased's connections is empty.");
            return false;
        }
        if (oper == null || oper.getResourceConfig() == null) {
            LOGGER.error("[Error]:oper is empty or oper's conf is empty, .");
            return false;
        }
        if (oper.getInstanceResource() == InstanceResource.NON) {
            LOGGER.error("[Error]:invalid resource conf.");
            return false;
        }
        return true;
    }

    /**
     * 根据连接信息从库里查询其被智能专线软件分派的资源.
     *
     * @param connectionIds 连接区uuid
     * @param instancePropertiesList 实例要回填的地方
     * @return 是否填充成功
     */
    private static boolean fillInnerId(List<String> connectionIds, List<InstanceProperties> instancePropertiesList) {
        // Each returned id becomes its own instance holding only the inner uuid; the other fields
        // stay unset until parseInvData fills them.
        List<String> ltps = getLtpsFromConnections(connectionIds);
        if (CollectionUtils.isEmpty(ltps)) {
            LOGGER.error("[Error]:ltps is empty, connections :{}", JsonUtil.toJson(connectionIds));
            return false;
        }
        for (String ltp : ltps) {
            InstanceProperties instanceProperties = new InstanceProperties();
            instanceProperties.setResInnerUUId(ltp);
            instancePropertiesList.add(instanceProperties);
        }
        return true;
    }

    /**
     * 因为非对称专线的接口是一个实例对应两个端口，所以需要单独处理.
     *
     * @param connectionIds 连接信息
     * @param instancePropertiesList 实例要回填的地方
     * @return 是否填充成功
     */
    private static boolean fillInnerIdOnce(List<String> connectionIds, List<InstanceProperties> instancePropertiesList) {
        List<String> ltps = getLtpsFromConnections(connectionIds);
        if (CollectionUtils.isEmpty(ltps)) {
            LOGGER.error("[Error]:ltps is empty, connections :{}", JsonUtil.toJson(connectionIds));
            return false;
        }
        InstanceProperties instanceProperties = new InstanceProperties();
        // A non-empty list holds at least two ids because they are added in pairs, so index 1 is
        // in range here; the first id is not used.
        instanceProperties.setResInnerUUId(ltps.get(ASYMMETRICAL_EOS_CONN_IDX));
        instancePropertiesList.add(instanceProperties);
        return true;
    }

    /**
     * 从连接区取两个端口.
     *
     * @param connectionIds 连接区列表
     * @return 端口id列表
     */
    public static List<String> getLtpsFromConnections(List<String> connectionIds) {
        List<String> ltpIds = new ArrayList<>();
        // A null query result yields an empty list rather than null, so callers only need the
        // isEmpty check.
        InvQueryData invQueryData = queryConnectionInventory(connectionIds);
        if (invQueryData == null) {
            LOGGER.error("[Error]:invQueryData is null.");
            return ltpIds;
        }
        try {
            // Each record contributes its aTp then its zTp, so three records give six ids, in the
            // map's iteration order.
            for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
                String aTp = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1014");
                String zTp = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1016");
                // One incomplete record makes the method return early with an empty list, so
                // callers never see a partial list.
                if (StringUtils.isEmpty(aTp) || StringUtils.isEmpty(zTp)) {
                    LOGGER.error("resource inventory get from connection error. aTp:{}, zTp:{},", aTp, zTp);
                    return new ArrayList<>();
                }
                ltpIds.add(aTp);
                ltpIds.add(zTp);
            }
        } catch (ServiceException e) {
            LOGGER.error("parse Connection error", e);
        }
        return ltpIds;
    }

    /**
     * 根据connectionIds查询智能专线软件填写的端口的信息.
     *
     * @param connectionId 连接区
     * @return 连接区信息
     */
    public static InvQueryData queryConnectionInventory(List<String> connectionId) {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType("13030");
        // The uuid field is the filter key, so the argument must hold connection uuids; fields
        // 1014 and 1016 are the ones getLtpsFromConnections reads.
        request.setInventoryFields(Arrays.asList("1902", "1014", "1016", InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);
        return QueryDBUtil.queryInventory(request,
            QueryDBUtil.fillInvCondition("in", "13030", InventorySetting.COMMON.UUID.getValue(),
                connectionId));
    }

    /**
     * 根据端口，查询其他资源信息.
     *
     * @param instanceResource 实例
     * @param instancePropertiesList 资源列表
     * @return 是否查询到 true 成功
     */
    private static boolean fillOtherInfo(InstanceResource instanceResource,
        List<InstanceProperties> instancePropertiesList) {
        InvQueryRequest request = new InvQueryRequest();
        // The resource type, and the field holding its network-element id, both come from the
        // configured InstanceResource, so one method serves every resource kind.
        request.setResSpecType(instanceResource.getId());
        request.setInventoryFields(Arrays.asList("1902",
            InventorySetting.COMMON.UUID.getValue(), InventorySetting.COMMON.DSRCRESID.getValue(),
            instanceResource.getNePropertyId()));
        request.setPageSize(100);
        request.setPageToken(null);
        // Every entry's inner id goes into the in-filter, including entries the list held before
        // this call.
        List<String> resourceInnerIds = instancePropertiesList.stream()
            .map(InstanceProperties::getResInnerUUId).collect(Collectors.toList());
        InvCondition invCondition = QueryDBUtil.fillInvCondition("in",
            instanceResource.getId(), InventorySetting.COMMON.UUID.getValue(),
            resourceInnerIds);
        InvQueryData invQueryData = QueryDBUtil.queryInventory(request, invCondition);
        if (invQueryData == null) {
            LOGGER.error("[Error]:invQueryData is null.");
            return false;
        }
        return parseInvData(instanceResource, instancePropertiesList, invQueryData);
    }

    /**
     * 将查询的实例解析成iMaster 可以接受的参数格式.
     *
     * @param instanceResource 实例相关配置
     * @param instancePropertiesList 待填充列表
     * @param invQueryData 查询出的结果
     * @return 是否解析成功 true 成功
     */
    private static boolean parseInvData(InstanceResource instanceResource,
        List<InstanceProperties> instancePropertiesList, InvQueryData invQueryData) {
        // Collects the uuids seen in the results so the second pass can fail on any instance that
        // got no record.
        Set<String> matchedIds = new HashSet<>();
        for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
            try {
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    InventorySetting.COMMON.UUID.getValue());
                String neId = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    instanceResource.getNePropertyId());
                String resUUid = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
                // The uuid, the ne id and field 1902 are required, so one record missing any of
                // them fails the whole parse; the fdn read below has no such check.
                if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(neId) || StringUtils.isEmpty(resUUid)) {
                    LOGGER.error("{} inventory null error uuid:{}, neId:{}, resUUid:{}", instanceResource.getName(),
                        uuid, neId, resUUid);
                    return false;
                }
                String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    InventorySetting.COMMON.DSRCRESID.getValue());
                matchedIds.add(uuid);
                // Matching is by inner uuid, so instances sharing an id all get the same fields,
                // and a later record with the same uuid overwrites an earlier one.
                for (InstanceProperties instanceProperties : instancePropertiesList) {
                    // Instances not matched by any record keep null outer fields and fail the
                    // check after the loop.
                    if (instanceProperties.getResInnerUUId().equals(uuid)) {
                        instanceProperties.setResOuterFdn(fdn);
                        instanceProperties.setNeInnerUUID(neId);
                        instanceProperties.setResOuterUUID(resUUid);
                    }
                }
            } catch (ServiceException e) {
                LOGGER.error("parse {} error", instanceResource.getName(), e);
                return false;
            }
        }
        // Example: instances x and y with a result only for x leave y unmatched, so the method
        // returns false even though x was filled.
        for (InstanceProperties instanceProperties : instancePropertiesList) {
            if (!matchedIds.contains(instanceProperties.getResInnerUUId())) {
                LOGGER.error("{} inventory not found for uuid:{}", instanceResource.getName(),
                    instanceProperties.getResInnerUUId());
                return false;
            }
        }
        return true;
    }
}
