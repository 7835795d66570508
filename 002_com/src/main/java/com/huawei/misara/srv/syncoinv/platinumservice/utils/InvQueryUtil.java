/*
 * Looks up a circuit ClientTrail in the inventory, then the CPE devices at its two ends.
 * getClientTrailInv fetches the trail's attributes by its uuid and demands exactly one match.
 * getCpeOuterIdFromClientTrail takes that attribute map and reads the A and Z logical ports. For
 * each port it resolves the port to its node through getClientTTPRelNe, then the node to its outer
 * id through getNeOuterId. Both resolvers share getInvsByLongIds, which runs an "in" query on the
 * uuid property and returns results keyed by id; no state is kept between calls.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.syncoinv.platinumservice.model.ClientTrail;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.perfinv.PerfInventoryUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 电路ClientTrail及其关联CPE的Inv查询工具类
 */
public final class InvQueryUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(InvQueryUtil.class);

    /**
     * Resource type name passed to the GP inventory query for circuits.
     */
    private static final String CLIENTTRAIL = "ClientTrail";

    /**
     * Property id requested for a client port and read back as its node id.
     */
    private static final String DEVID = "1009";

    // otn客户端端口
    private static final String OTN_CLIENTTTP = "7009";
    
    private InvQueryUtil()
    {
        
    }
    
    /**
     * 获取电路ClientTrail的基本信息
     *
     * @param resId resId
     * @return Map<String, Object>
     * @throws ServiceException ServiceException
     */
    public static Map<String, Object> getClientTrailInv(String resId)
        throws ServiceException
    {
        try
        {
            // 要返回的属性
            List<String> props = new ArrayList<>();

            // 遍历ClientTrail枚举取出要返回的属性
            for (ClientTrail value : ClientTrail.values())
            {
                // Every ClientTrail constant contributes its value, so adding a constant widens
                // the returned attribute set.
                props.add(value.getValue());
            }
            
            // 筛选条件
            Map<String, Object> filterMap = new HashMap<>(1);
            // The filter matches the common uuid against a one-element list, so a null resId is
            // sent as a list holding null.
            filterMap.put(InventorySetting.COMMON.COMMONUUID.getName(), Collections.singletonList(resId));
            // 调用创新包的方法查询电路Inv
            List<Map<String, Object>> invData = PerfInventoryUtil.queryGPInventory(CLIENTTRAIL, props, filterMap);
            // 查询结果为空或不唯一的情况
            if (CollectionUtils.isEmpty(invData) || invData.size() != 1)
            {
                // Both no match and several matches end here; the log serialises the list, or
                // writes "null" when the query returned none.
                LOGGER.error("InvData is empty or more then one matched.invData:{}", invData != null ? JsonUtil.toJson(
                    invData) : "null");
                // This exception is caught by the catch below, so it is logged a second time there
                // and rethrown wrapped in a new ServiceException.
                throw new ServiceException("InvData is empty or more then one matched.");
            }
            // With exactly one row, its property map is returned as is, keyed by the property
            // names requested.
            return invData.get(0);
        }
        
        catch (ServiceException e)
        {
            LOGGER.error("query ClientTrail Inv error ! ErrorMsg:{}", e.getMessage());
            throw new ServiceException(e);
        }
    }
    
    /**
     * 根据ClientTrail拿到CPE的外部id
     *
     * @param clientTrailInv clientTrailInv
     * @return cpe外部id
     */
    public static List<String> getCpeOuterIdFromClientTrail(Map<String, Object> clientTrailInv)
    {
        // 保存客户端端口id拿到cpe的neid,接口返回的客户端端口id的个数就是neid的个数
        List<String> clientTTPList = new ArrayList<>(2);
        // 从ClientTrail中拿出两侧的客户端端口，并分别放入列表
        clientTTPList.add(String.valueOf(clientTrailInv.get(ClientTrail.ALOGICTTP.getName())));
        // String.valueOf turns an absent attribute into the text "null", which is then looked up
        // like any other port id.
        clientTTPList.add(String.valueOf(clientTrailInv.get(ClientTrail.ZLOGICTTP.getName())));

        // 根据otn客户端端口id拿到cpe的外部id
        List<String> clientTrailRelNe = new ArrayList<>(2);
        // Ports are processed in order, A then Z. The result holds one entry per port that did not
        // throw, so it has zero to two entries; after a failure, position alone no longer tells
        // which side an id came from.
        clientTTPList.stream().forEach(clientTTPId -> {
            try
            {
                // 根据clientTrail端口id,从otn拿逻辑端口和逻辑节点的关系,返回逻辑节点的id
                String neResInsId = getClientTTPRelNe(clientTTPId);
                
                // 根据逻辑节点的id, 从Inv拿CPE的外部id
                String neOuterId = getNeOuterId(neResInsId);
                
                // 将CPE的外部id放入列表,外部方法获取
                clientTrailRelNe.add(neOuterId);
            }
            catch (ServiceException e)
            {
                // A failure on one side is logged with the whole trail and swallowed, and the loop
                // moves on to the other port.
                LOGGER.error("Get CPE outerId failed from Inv {}. ErrorMsg:{}",
                    JsonUtil.toJson(clientTrailInv),
                    e.getMessage());
            }
        });
        return clientTrailRelNe;
    }

    /**
     * 根据逻辑端口id拿到逻辑节点的id
     *
     * @param aResInsId 逻辑端口id
     * @return 逻辑节点id, 查不到时返回空串
     * @throws ServiceException ServiceException
     */
    private static String getClientTTPRelNe(String aResInsId)
        throws ServiceException
    {
        // 要返回的属性
        List<String> props = Collections.singletonList(DEVID);

        // 根据逻辑端口id拿到逻辑节点的id
        Map<String, Map<String, List<String>>> clientTTPInv = getInvsByLongIds(OTN_CLIENTTTP,
            Collections.singletonList(aResInsId),
            props);
        
        // The result map is keyed by the queried id, so a missing or empty entry means the port
        // was not found.
        if (MapUtils.isNotEmpty(clientTTPInv.get(aResInsId)))
        {
            // 从Inv返回值里拿到逻辑节点id属性值
            return InvQueryDataUtil.getSingleProperty(clientTTPInv.get(aResInsId), DEVID);
        }
        LOGGER.error("Can not find ClientTTP INV from {}", aResInsId);
        // Returning an empty string instead of throwing lets the caller continue, and
        // getCpeOuterIdFromClientTrail then queries the NE with that empty id.
        return "";
    }

    /**
     * 根据逻辑节点id拿到CPE的外部id
     *
     * @param aNeResInsId aNeResInsId
     * @return CPE的外部id
     * @throws ServiceException ServiceException
     */
    private static String getNeOuterId(String aNeResInsId)
        throws ServiceException
    {
        // 根据Inv所id拿到CPE的inv的外部id
        Map<String, Map<String, List<String>>> neInv = getInvsByLongIds(LeasedlineResType.NE.getValue(),
            Collections.singletonList(aNeResInsId),
            Collections.singletonList(InventorySetting.COMMON.COMMONUUID.getValue()));
        // The NE is matched on its uuid, but the value returned is its common uuid property, which
        // the caller collects as the CPE outer id.
        if (MapUtils.isNotEmpty(neInv.get(aNeResInsId)))
        {
            // 从Inv返回值里拿到cpe外部id属性值
            return InvQueryDataUtil.getSingleProperty(neInv.get(aNeResInsId),
                InventorySetting.COMMON.COMMONUUID.getValue());
        }
        LOGGER.error("Can not find NE INV from {}", aNeResInsId);
        // An unmatched node yields an empty string, which the caller adds to its list like a real
        // id.
        return "";
    }

    /**
     * 根据Inv的所id批量查询Inv
     *
     * @param aResTypeValue aResTypeValue
     * @param aLongIds aLongIds
     * @param aProperties aProperties
     * @return inv
     * @throws ServiceException ServiceException
     */
    private static Map<String, Map<String, List<String>>> getInvsByLongIds(String aResTypeValue, List<String> aLongIds, List<String> aProperties)
        throws ServiceException
    {
        // Builds one condition that selects records of the given type whose uuid is in aLongIds,
        // matched case-sensitively; the id count is passed along with it to the query.
        InvCondition invCondition = new InvCondition();
        // id属性固定字符串
        invCondition.setId("invCondi");
        // 对象类型
        invCondition.setResSpecID(aResTypeValue);
        // 条件字段所id,固定值
        invCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        // 条件运算符，按所id列表匹配
        invCondition.setOperator("in");
        // 是否区分大小写
        invCondition.setCaseSensitive(true);
        // 根据所ID筛选数据
        invCondition.setValues(aLongIds);
        // 查询Inv
        InvQueryData invQueryData = QryExistInvV2Service.qryInvDataByCondi(aResTypeValue, aProperties, invCondition, aLongIds.size(), null);
        // Every query result is serialised to the log at warn level.
        LOGGER.warn("invQueryData is {}", JsonUtil.toJson(invQueryData));
        // 解析并返回数据
        return InvQueryDataUtil.getExistInvs(invQueryData);
    }
}
