package com.misara.mbbcbb.qryinv.v2.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shared helper that reads inventory query answers: resources by id, each a map of
 * property id to values.
 */
public final class InvQueryDataUtil {
    private InvQueryDataUtil() {
    }

    /**
     * The resources of the answer that exist: added and modified ones, without the deleted.
     */
    public static Map<String, Map<String, List<String>>> getExistInvs(InvQueryData data) {
        Map<String, Map<String, List<String>>> invs = new LinkedHashMap<>();
        if (data == null) {
            return invs;
        }
        if (data.getInvAddedData() != null) {
            invs.putAll(data.getInvAddedData());
        }
        if (data.getInvModifyData() != null) {
            invs.putAll(data.getInvModifyData());
        }
        if (data.getInvDeletedData() != null) {
            data.getInvDeletedData().keySet().forEach(invs::remove);
        }
        return invs;
    }

    public static Map<String, List<String>> getSingleInv(Map<String, Map<String, List<String>>> invs, String id) {
        return invs == null || id == null ? null : invs.get(id);
    }

    /**
     * The one value of a property, or null when it has none; a property with several values gives a
     * ServiceException.
     */
    public static String getSingleProperty(Map<String, List<String>> properties, String property)
        throws ServiceException {
        if (properties == null) {
            return null;
        }
        List<String> values = properties.get(property);
        if (values != null && values.size() > 1) {
            throw new ServiceException("property " + property + " has " + values.size() + " values");
        }
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The same resources keyed by the value of one of their properties (resources without it are
     * left out).
     */
    public static Map<String, Map<String, List<String>>> convertInvRsp(Map<String, Map<String, List<String>>> invs,
        String keyProperty) throws ServiceException {
        Map<String, Map<String, List<String>>> converted = new LinkedHashMap<>();
        if (invs != null) {
            for (Map<String, List<String>> properties : invs.values()) {
                String key = getSingleProperty(properties, keyProperty);
                if (key != null) {
                    converted.put(key, properties);
                }
            }
        }
        return converted;
    }
}
