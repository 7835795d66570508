/*
 * Reads the nested maps of an inventory answer, in which each resource key maps to a map from
 * property name to a list of values. getExistInvs folds the added-data and related-data maps into
 * one. The getters then pick one resource, one property list, or the first value of a property,
 * and convertInvRsp re-keys the resources by one chosen property. A null container raises
 * ServiceException, while a missing resource or property gives null.
 */
package com.huawei.cloudsop.trafficcollectorservice.business.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.data.inventory.InvQueryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * util of InvQueryData
 */
public final class InvQueryDataUtil {
    private static final Logger LOG = LoggerFactory.getLogger(InvQueryDataUtil.class);

    private InvQueryDataUtil() {
    }

    /**
     * getExistInvs
     * @param invData InvQueryData
     * @return Map<String, Map<String, List<String>>>
     * @throws ServiceException
     */
    public static Map<String, Map<String, List<String>>> getExistInvs(InvQueryData invData) throws ServiceException {
        if (invData == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }

        Map<String, Map<String, List<String>>> result = new HashMap<>();

        // Added data is merged first, so when both sources hold a resource its properties win, and
        // related data only fills properties not already present.
        if (invData.getInvAddedData() != null) {
            invsMerge(result, invData.getInvAddedData());
        }

        if (invData.getRelData() != null) {
            invsMerge(result, invData.getRelData());
        }

        return result;
    }

    private static void invsMerge(Map<String, Map<String, List<String>>> invData,
        Map<String, Map<String, List<String>>> mergedInvs) {
        // Entries whose inner map is null are skipped. For a new resource key the incoming inner
        // map object itself is stored, and a later merge adds properties to it in place.
        for (Map.Entry<String, Map<String, List<String>>> invsEntory : mergedInvs.entrySet()) {
            Map<String, List<String>> mergeInv = invsEntory.getValue();
            if (mergeInv == null) {
                continue;
            }

            if (invData.containsKey(invsEntory.getKey())) {
                Map<String, List<String>> invProperties = invData.get(invsEntory.getKey());
                for (Map.Entry<String, List<String>> propertyEntry : mergeInv.entrySet()) {
                    // Existing properties are never overwritten: {a=[1]} merged with {a=[2],
                    // b=[3]} gives {a=[1], b=[3]}.
                    if (!invProperties.containsKey(propertyEntry.getKey())) {
                        invProperties.put(propertyEntry.getKey(), propertyEntry.getValue());
                    }
                }
            } else {
                invData.put(invsEntory.getKey(), mergeInv);
            }
        }
    }

    /**
     * getSingleInv
     * @param invDatas Map<String, Map<String, List<String>>>
     * @param uuid String
     * @return Map<String, List<String>>
     * @throws ServiceException
     */
    public static Map<String, List<String>> getSingleInv(Map<String, Map<String, List<String>>> invDatas, String uuid)
        throws ServiceException {
        if (invDatas == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }

        // An unknown uuid gives null, the same result as a key present with a null value.
        if (invDatas.containsKey(uuid)) {
            return invDatas.get(uuid);
        }

        return null;
    }

    private static List<String> getMultiProperty(Map<String, List<String>> singleInv, String property)
        throws ServiceException {
        if (singleInv == null) {
            LOG.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid singleInv");
        }

        if (singleInv.containsKey(property)) {
            return singleInv.get(property);
        }

        return null;
    }

    public static String getSingleProperty(Map<String, List<String>> singleInv, String property)
        throws ServiceException {
        // A null singleInv makes getMultiProperty throw ServiceException, which propagates from
        // here.
        List<String> multiProperty = getMultiProperty(singleInv, property);
        if (multiProperty != null && !multiProperty.isEmpty()) {
            // Only the first value counts, so ["x","y"] gives "x", while an absent property or an
            // empty list gives null.
            return multiProperty.get(0);
        }

        return null;
    }

    public static Map<String, Map<String, List<String>>> convertInvRsp(Map<String, Map<String, List<String>>> invDatas,
        String key) throws ServiceException {
        if (invDatas == null) {
            LOG.error("[ERROR]: invalid invDatas");
            throw new ServiceException("invalid invData");
        }

        String newKey;
        // A null or empty key falls back to property 1004.
        if (StringUtils.isEmpty(key)) {
            newKey = "1004";
        } else {
            newKey = key;
        }

        Map<String, Map<String, List<String>>> resultMap = new HashMap<>(invDatas.size());
        // A resource without a non-empty value for the key is left out, so a resource whose 1004
        // list is ["r1"] is stored under "r1" by default. When two resources share a value, the
        // one reached later in iteration replaces the earlier one.
        for (Map<String, List<String>> inventory : invDatas.values()) {
            String uuid = getSingleProperty(inventory, newKey);
            if (!StringUtils.isEmpty(uuid)) {
                resultMap.put(uuid, inventory);
            }
        }

        return resultMap;
    }
}
