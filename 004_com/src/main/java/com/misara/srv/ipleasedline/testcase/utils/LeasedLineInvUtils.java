/*
 * Reads and writes inventory records for leased-line test cases through the inventory services.
 * saveInv pushes a DataModel with up to three attempts, and both updateGPInv overloads call it
 * with the UPDATE operation. Lookups by long ID or by a chosen spec field build one case-sensitive
 * "in" InvCondition and turn the answer into a map of property-value lists. qryNeNativeId and
 * qryInfNativeId require exactly one hit and return its native ID. getGPInv queries the
 * performance inventory and falls back to an empty map on error or no data; getStringValue and
 * getIntValue read single properties from such result maps, with defaults.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.syncinv.invinf.model.InvQryParam;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.IPINTERFACE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.srv.ipleasedline.testcase.model.GpInvQueryParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * LeasedLineInvUtils 工具类
 */
public final class LeasedLineInvUtils {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LeasedLineInvUtils.class);

    /**
     * internal system name
     */
    private static final InvQryParam INV_QRY_PARAM = new InvQryParam("supero");

    /**
     * inv save retry count
     */
    private static final Integer COUNT = 3;

    /**
     * Private so that this holder of static helpers cannot be instantiated from outside the class.
     */
    private LeasedLineInvUtils() {

    }

    /**
     * gp 保存资源
     *
     * @param dataModel gp dataModel
     * @param opertType 操作类型
     * @param needConvertId 是否需要转换ID
     * @throws ServiceException ServiceException
     */
    public static void saveInv(DataModel dataModel, InventorySetting.OpertType opertType, boolean needConvertId)
        throws ServiceException {
        // Makes at most COUNT (3) attempts. Only a ServiceException leads to another attempt.
        // After the third failure the exception of the last attempt is thrown.
        int retry = 0;
        while (true) {
            try {
                // The whole model is serialised to JSON and logged before every attempt, retries
                // included.
                LOGGER.info("[updateGPInstanceIdAndStatus]:DataModel is {}", JsonUtil.toJson(dataModel));
                DataModelService.save(dataModel, INV_QRY_PARAM, opertType, needConvertId);
                // Leaves the loop on the first save that returns normally; any exception other
                // than ServiceException propagates at once, with no further attempt.
                break;
            } catch (ServiceException e) {
                // No pause is taken between attempts, so a retry follows immediately after the
                // failure is logged.
                retry++;
                LOGGER.warn("[updateGPInstanceIdAndStatus]: except msg" , e);
                if (retry >= COUNT) {
                    throw e;
                }
            }
        }
    }

    /**
     * gp 更新资源
     *
     * @param updateDataModel gp dataModel
     * @throws ServiceException ServiceException
     */
    public static void updateGPInv(DataModel updateDataModel) throws ServiceException {
        // Sets needConvertId to true; use the two-argument overload to save without ID conversion.
        saveInv(updateDataModel, InventorySetting.OpertType.UPDATE, true);
    }

    /**
     * gp 更新资源
     *
     * @param updateDataModel gp dataModel
     * @param needConvertId 是否需要转换ID
     * @throws ServiceException ServiceException
     */
    public static void updateGPInv(DataModel updateDataModel, boolean needConvertId) throws ServiceException {
        saveInv(updateDataModel, InventorySetting.OpertType.UPDATE, needConvertId);
    }

    /**
     * 校验读取结果
     *
     * @param invs        读取数据
     * @throws ServiceException 数据异常
     */
    private static void checkInv(Map<String, Map<String, List<String>>> invs) throws ServiceException {
        // Rejects a null or empty result before the caller reads from it.
        if (MapUtils.isEmpty(invs)) {
            throw new ServiceException("invs is empty.");
        }

        // More than one record for a single long ID is also treated as an error, so the caller
        // reads exactly one record.
        if (invs.size() != 1) {
            throw new ServiceException("invs.size != 1");
        }
    }

    /**
     * 根据长ID查询NE资源
     *
     * @param neLongId NE长ID
     * @return NE短ID
     * @throws ServiceException ServiceException
     */
    public static String qryNeNativeId(String neLongId) throws ServiceException {
        // Asks for UUID, show name, IP address and native ID, but only the native ID is returned.
        Map<String, Map<String, List<String>>> neInvs = getInvsByLongIds(LeasedlineResType.NE,
                Arrays.asList(neLongId), Arrays.asList(
                        InventorySetting.COMMON.UUID.getValue(),
                        InventorySetting.COMMON.SHOW_NAME.getValue(),
                        NE.IPADDRESS.getValue(),
                        NE.NATIVE_ID.getValue()));
        checkInv(neInvs);

        // Looks up the record under the requested long ID and reads the native ID from it as one
        // value.
        Map<String, List<String>> neInv = neInvs.get(neLongId);
        return InvQueryDataUtil.getSingleProperty(neInv, NE.NATIVE_ID.getValue());
    }

    /**
     * 根据长ID查询接口资源
     *
     * @param infLongId 接口长ID
     * @return 接口短ID
     * @throws ServiceException ServiceException
     */
    public static String qryInfNativeId(String infLongId) throws ServiceException {
        // Same pattern as qryNeNativeId for an IP interface, with the controller key added to the
        // requested properties.
        Map<String, Map<String, List<String>>> ipInfInvs = getInvsByLongIds(LeasedlineResType.IPINTERFACE,
                Arrays.asList(infLongId), Arrays.asList(
                        InventorySetting.COMMON.UUID.getValue(),
                        InventorySetting.COMMON.SHOW_NAME.getValue(),
                        IPINTERFACE.IPADDRESS.getValue(),
                        IPINTERFACE.NATIVEID.getValue(),
                        IPINTERFACE.CONTROLLER_KEY.getValue()));
        checkInv(ipInfInvs);

        Map<String, List<String>> infInv = ipInfInvs.get(infLongId);
        return InvQueryDataUtil.getSingleProperty(infInv, IPINTERFACE.NATIVEID.getValue());
    }

    /**
     * 获取资源信息
     *
     * @param queryParam   庫存查询參數
     * @return 资源数据，查询失败或无结果时为空Map
     */
    public static Map<String, Map<String, Object>> getGPInv(GpInvQueryParam queryParam) {
        Map<String, Map<String,Object>> invDatas = null;
        try {
            // Passes resource type, filters, wanted properties and sort settings straight through;
            // the three-argument overload does not set the sort fields.
            PerfInvDatas perfInvDatas = PerfInvService.queryInventory(queryParam.getResType(),
                    queryParam.getFilterMap(), queryParam.getPropertyList(), queryParam.getOrderByProps(), queryParam.getOrder());
            invDatas = perfInvDatas.getDatas();
        } catch (ServiceException e) {
            LOGGER.error("getGPInv error. ServiceException message is :{}", e.getMessage());
            // A failed query is logged and mapped to the unmodifiable empty map that
            // MapUtils.emptyIfNull(null) returns, so callers cannot tell a failure from no data.
            return MapUtils.emptyIfNull(null);
        }
        // A null or empty data map leads to the same empty-map return as a query failure.
        if (CollectionUtils.isEmpty(invDatas)) {
            LOGGER.warn("getGPInv result is empty. ResType is {}, filterMap is {}, propertyList is {}",
                    queryParam.getResType(), JsonUtil.toBytes(queryParam.getFilterMap()), JsonUtil.toJson(queryParam.getPropertyList()));
            return MapUtils.emptyIfNull(null);
        }
        return invDatas;
    }


    /**
     * 获取资源信息
     *
     * @param resType    gp资源类型
     * @param filterMap gp资源过滤条件
     * @param propertyList   返回参数
     * @return 资源数据，查询失败或无结果时为空Map
     */
    public static Map<String, Map<String, Object>> getGPInv(String resType, Map<String, Object> filterMap,
                                                            List<String> propertyList) {
        // Wraps the three arguments in a GpInvQueryParam and delegates, so the result follows the
        // same empty-map rules.
        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(resType);
        queryParam.setFilterMap(filterMap);
        queryParam.setPropertyList(propertyList);

        return getGPInv(queryParam);
    }

    /**
     * 获取gp属性值
     *
     * @param srcMap 资源集合
     * @param key  资源key
     * @param defaultValue    默认值
     * @return 字符属性值
     */
    public static String getStringValue(Map<String, Object> srcMap, String key, String defaultValue) {
        // A null or empty source map returns defaultValue untouched, even when defaultValue is
        // itself null or empty.
        if (MapUtils.isEmpty(srcMap)) {
            return defaultValue;
        }
        String value = defaultValue;
        // A missing key or a key mapped to null yields the default value.
        if (srcMap.get(key) != null) {
            value = String.valueOf(srcMap.get(key));
        }
        // Non-null values go through String.valueOf, so a stored "" also falls back; e.g. {"a":
        // ""} with default "x" gives "x", while {"a": 5} gives "5".
        if (StringUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }


    /**
     * 获取gp属性值
     *
     * @param srcMap 资源集合
     * @param key  资源key
     * @param defaultValue    默认值
     * @return int属性值
     */
    public static int getIntValue(Map<String, Object> srcMap, String key, int defaultValue) {
        // The default goes to text and back, so a missing key returns defaultValue; a stored "12"
        // gives 12, while a non-numeric value such as "abc" makes Integer.parseInt throw
        // NumberFormatException.
        String value = getStringValue(srcMap, key, String.valueOf(defaultValue));
        return Integer.parseInt(value);
    }

    /**
     * 资源查询
     *
     * @param resType     资源类型
     * @param longIds       长ID列表
     * @param properties       返回字段列表
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    public static Map<String, Map<String, List<String>>> getInvsByLongIds(LeasedlineResType resType,
                                                                          List<String> longIds, List<String> properties) throws ServiceException {
        // Builds one condition, UUID in longIds matched case-sensitively; both resSpecID and the
        // queried resource type come from resType.
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(resType.getValue());
        invCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(longIds);
        // The raw InvQueryData is logged as JSON at warn level before InvQueryDataUtil turns it
        // into the map that qryNeNativeId and qryInfNativeId read by long ID.
        InvQueryData invQueryData = QryExistInvV2Service.qryInvDataByCondi(resType.getValue(),
                properties, invCondition, longIds.size(), null);
        LOGGER.warn("invQueryData is {}", JsonUtil.toJson(invQueryData));
        return InvQueryDataUtil.getExistInvs(invQueryData);
    }


    /**
     * 资源查询
     *
     * @param resType     资源类型
     * @param specIds       specId列表
     * @param specField     specField列表
     * @param properties       返回字段列表
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    public static Map<String, Map<String, List<String>>> getInvsBySpecIds(LeasedlineResType resType,
                                                                          List<String> specIds, String specField, List<String> properties) throws ServiceException {
        // Same query shape as getInvsByLongIds, but the caller chooses the matched property
        // (specField) instead of the UUID, and the answer is not logged.
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(resType.getValue());
        invCondition.setInvProperty(specField);
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(specIds);
        return InvQueryDataUtil.getExistInvs(QryExistInvV2Service.qryInvDataByCondi(resType.getValue(), properties,
                invCondition, specIds.size(), null));
    }

    /**
     * 资源查询
     *
     * @param resType     资源类型
     * @param specIds       specId列表
     * @param specField     specField列表
     * @param properties       返回字段列表
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    public static Map<String, Map<String, List<String>>> getCommonInvsBySpecIds(String resType,
                                                                          List<String> specIds, String specField, List<String> properties) throws ServiceException {
        // Identical to getInvsBySpecIds except that the resource type is a plain string, so any
        // type string can be queried.
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(resType);
        invCondition.setInvProperty(specField);
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(specIds);
        return InvQueryDataUtil.getExistInvs(QryExistInvV2Service.qryInvDataByCondi(resType, properties,
                invCondition, specIds.size(), null));
    }
}
