/*
 * Turns an InvQueryData result into a map from instance key to property map, and reads values out
 * of such maps. getExistInvs merges added inventory data and then relation data into one map.
 * convertInvRsp re-keys that map by the first value of a chosen property, using getSingleProperty.
 * Each public method throws ServiceException when its top-level map is null, while a missing key
 * or property yields null.
 */
package com.misara.srv.nbi.inv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.data.inventory.InvQueryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * InvQueryData工具类.
 */
public final class InvQueryDataUtil {

    private static final Logger LOG = LoggerFactory.getLogger(InvQueryDataUtil.class);

    private InvQueryDataUtil() {
    }

    /**
     * 获取资产并合并.
     *
     * @param invData 需要合并的
     * @return 合并后的
     * @throws ServiceException 查询异常
     */
    public static Map<String, Map<String, List<String>>> getExistInvs(InvQueryData invData)
            throws ServiceException {
        if (invData == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }
        Map<String, Map<String, List<String>>> result = new HashMap<>();
        // Added data is merged first, so when both parts hold the same instance and property, the
        // added data's values are kept.
        if (invData.getInvAddedData() != null) {
            invsMerge(result, invData.getInvAddedData());
        }
        if (invData.getRelData() != null) {
            invsMerge(result, invData.getRelData());
        }

        return result;
    }

    /**
     * Copies each instance of mergedInvs into invData, the target. Null property maps are skipped.
     * An instance already present only gains the properties it lacks, and existing values are
     * never overwritten. A new instance stores the source's inner map object itself, so later
     * merges add properties to that same map. Example: target {A:{p1:[x]}} merged with
     * {A:{p1:[y],p2:[z]},B:{q:[w]}} gives {A:{p1:[x],p2:[z]},B:{q:[w]}}.
     */
    private static void invsMerge(Map<String, Map<String, List<String>>> invData,
                                  Map<String, Map<String, List<String>>> mergedInvs) {
        for (Map.Entry<String, Map<String, List<String>>> invsEntry : mergedInvs.entrySet()) {
            Map<String, List<String>> mergeInv = invsEntry.getValue();
            if (mergeInv == null) {
                continue;
            }
            if (invData.containsKey(invsEntry.getKey())) {
                Map<String, List<String>> invProperties = invData.get(invsEntry.getKey());
                for (Map.Entry<String, List<String>> propertyEntry : mergeInv.entrySet()) {
                    if (!invProperties.containsKey(propertyEntry.getKey())) {
                        invProperties.put(propertyEntry.getKey(), propertyEntry.getValue());
                    }
                }
            } else {
                invData.put(invsEntry.getKey(), mergeInv);
            }
        }
    }

    /**
     * 根据InvData获取其中某个ResInst的属性映射集合.
     *
     * @param uuid 目标资源的uuid
     * @return 某个ResInst的Property集合
     */
    public static Map<String, List<String>> getSingleInv(Map<String, Map<String,
            List<String>>> invDatas, String uuid)
            throws ServiceException {
        // An unknown uuid returns null rather than throwing. Passing that null on to
        // getSingleProperty then raises ServiceException.
        if (invDatas == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }
        if (invDatas.containsKey(uuid)) {
            return invDatas.get(uuid);
        }
        return null;
    }

    /**
     * 根据inventory或单个ResInst的Property集合中获取多值属性.
     *
     * @param singleInv inventory
     * @param property  多值属性Id
     * @return 多值属性的值列表
     */
    private static List<String> getMultiProperty(Map<String, List<String>> singleInv, String property)
            throws
            ServiceException {
        // A null instance map is an error here, not a missing value.
        if (singleInv == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid singleInv");
        }
        if (singleInv.containsKey(property)) {
            return singleInv.get(property);
        }
        return null;
    }

    /**
     * 根据inventory或单个ResInst的Property集合中获取单值属性.
     *
     * @param singleInv inventory
     * @param property  获取的单值属性
     * @return 单值属性
     */
    public static String getSingleProperty(Map<String, List<String>> singleInv, String property) throws
            ServiceException {
        List<String> multiProperty = getMultiProperty(singleInv, property);
        // Only the first value is returned, so ["a","b"] gives "a". A missing property, a null
        // list or an empty list all give null.
        if (multiProperty != null && !multiProperty.isEmpty()) {
            return multiProperty.get(0);
        }
        return null;
    }

    /**
     * 将invData以指定ID值为key，Property为value的格式返回.
     *
     * @param invDatas 资产对象
     * @param key      转换关键字
     * @return convertMap
     * @throws ServiceException 解析异常
     */
    public static Map<String, Map<String, List<String>>> convertInvRsp(Map<String, Map<String, List<String>>> invDatas,
                                                                       String key) throws ServiceException {
        if (invDatas == null) {
            LOG.error("[ERROR]: invalid invDatas");
            throw new ServiceException("invalid invData");
        }
        String newKey;
        // A null or empty key falls back to property "1004".
        if (StringUtils.isEmpty(key)) {
            newKey = "1004";
        } else {
            newKey = key;
        }

        Map<String, Map<String, List<String>>> resultMap = new HashMap<>(invDatas.size());
        // Instances whose key value is null or empty are dropped. When two instances share a
        // value, the one visited later replaces the earlier, so the winner depends on the map's
        // iteration order. A null inner map makes getSingleProperty throw ServiceException.
        for (Map<String, List<String>> inventory : invDatas.values()) {
            String uuid = getSingleProperty(inventory, newKey);
            if (!StringUtils.isEmpty(uuid)) {
                resultMap.put(uuid, inventory);
            }
        }

        return resultMap;
    }
}
