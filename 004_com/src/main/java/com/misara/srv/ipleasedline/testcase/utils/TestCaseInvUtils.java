/*
 * Helpers around test-case inventory: copying inventory values into a bean through its setters,
 * querying inventory through PerfInvService, and writing dsrcResId values back in one batch.
 * updateInvDsrcResId collects one InventoryModel per resource id into a single DataModel and then
 * hands it to LeasedLineInvUtils.updateGPInv.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * TestCaseInvUtils
 */
public final class TestCaseInvUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseInvUtils.class);

    private TestCaseInvUtils() {
    }

    /**
     * setPropertyValue
     *
     * @param map    Map<String, Object>
     * @param object Object
     */
    public static void setPropertyValue(Map<String, Object> map, Object object) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each map key is looked up as a bean property of the object's runtime class; keys
            // without a matching property are skipped.
            PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(object.getClass(), entry.getKey());
            if (null == pd) {
                continue;
            }
            Method setter = pd.getWriteMethod();
            Object obj = entry.getValue();
            if (null == setter || null == obj) {
                continue;
            }
            // Every value is converted with String.valueOf before the setter is invoked, so only
            // String setters succeed: {"name": 5} calls setName("5"), while a setter taking int
            // throws IllegalArgumentException, which is logged and the loop moves on.
            String objStr = String.valueOf(obj);
            try {
                // A property that has a getter but no setter has a null write method and is
                // skipped above.
                setter.invoke(object, objStr);
            } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
                LOGGER.error("invoke error.", e.getMessage());
            }
        }
        // The populated object is logged as JSON at error level after every call.
        LOGGER.error("Object is {}, setPropertyValue is {}.", object.getClass().getSimpleName(),
                JsonUtil.toJson(object));
    }

    /**
     * getGPInv
     *
     * @param resType      String
     * @param filterMap    Map<String, Object>
     * @param propertyList List<String>
     * @return Map<String, Map<String, Object>>
     */
    public static Map<String, Map<String, Object>> getGPInv(String resType,
                 Map<String, Object> filterMap, List<String> propertyList) {
        Map<String, Map<String, Object>> invDatas;
        try {
            PerfInvDatas perfInvDatas = PerfInvService.queryInventory(resType, filterMap, propertyList,
                null, null);
            invDatas = perfInvDatas.getDatas();
        } catch (ServiceException e) {
            // A ServiceException yields null rather than an empty map, so callers must tell null
            // apart from empty results.
            LOGGER.error("getGPInv error. ServiceException message is :{}", e.getMessage());
            return null;
        }
        // An empty result is only logged; it is still returned to the caller.
        if (CollectionUtils.isEmpty(invDatas)) {
            LOGGER.error("getGPInv result is empty. ResType is {}, filterMap is {}, propertyList is {}",
                resType, JsonUtil.toBytes(filterMap), JsonUtil.toJson(propertyList));
        }
        LOGGER.warn("ResType is {}, \tfilterMap is {}, \tpropertyList is {}, \tinvDatas size is {}.",
            resType, JsonUtil.toJson(filterMap), JsonUtil.toJson(propertyList), invDatas.size());
        return invDatas;
    }

    /**
     * updateInvDsrcResId
     *
     * @param invTypeAndIdMap Map<ResType, Map<resId, dsrcResId>>
     * @throws ServiceException ServiceException
     */
    public static void updateInvDsrcResId(
            Map<? extends InventorySetting.ResType, Map<String, String>> invTypeAndIdMap) throws ServiceException {
        // A null or empty map returns before any model is built or any update is sent.
        if (MapUtils.isEmpty(invTypeAndIdMap)) {
            return;
        }
        LOGGER.warn("invTypeAndIdMap is {}", JsonUtil.toJson(invTypeAndIdMap));

        DataModel updateDataModel = new DataModel();

        // Example: {SEGMENT: {S1: "F1"}, NE: {N1: "F2"}} gives S1 dsrcResId and test-case uuid
        // both set to F1, while N1 only gets dsrcResId F2; types with empty inner maps are
        // skipped, and all models go in one update with the false flag after the loop.
        invTypeAndIdMap.entrySet().forEach((invByType) -> {
            if (MapUtils.isEmpty(invByType.getValue())) {
                return;
            }
            InventorySetting.ResType resType = invByType.getKey();

            invByType.getValue().entrySet().forEach((idFDNPair) -> {
                InventoryModel invModel = DataModelUtil.generateInventoryModel(
                        resType, idFDNPair.getKey(), idFDNPair.getKey());
                // 更新dsrcResId
                invModel.addProperty(InventorySetting.COMMON.DSRCRESID, idFDNPair.getValue());

                // NE和IPInterface不更新拨测UUID
                if (!"NE".equals(resType.getName()) && !"IPInterface".equals(resType.getName())) {
                    invModel.addProperty(TESTCASESUBSECTION.TESTCASEUUID, idFDNPair.getValue());
                } else {
                    LOGGER.error("will not update FDN for NE and IPInterface");
                }
                try {
                    // A failed addInventory is logged and only that entry is dropped; the other
                    // entries still go into the batch.
                    updateDataModel.addInventory(invModel);
                    LOGGER.warn("will update dsrcResId to {} for {}:{}", idFDNPair.getValue(), resType.getName(),
                            idFDNPair.getKey());
                } catch (ServiceException e) {
                    LOGGER.error("updateDataModel.addInventory error when updateFDN", e);
                }
            });
        });

        // 启动库存数据回填
        LeasedLineInvUtils.updateGPInv(updateDataModel, false);
    }
}
