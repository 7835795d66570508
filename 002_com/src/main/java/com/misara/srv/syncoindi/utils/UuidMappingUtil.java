/*
 * Builds the Redis key and value strings for UUID mapping entries from a resource setting; every
 * key is the "UUIDMAPPING::" prefix followed by a resource type id.
 */
package com.misara.srv.syncoindi.utils;

import com.misara.srv.syncoindi.model.ResSetting;

public final class UuidMappingUtil {

    private UuidMappingUtil() {
    }

    public static String formRedisValue(String resInsId, ResSetting resSetting) {
        // If either argument is null, the instance id comes back unchanged, so a null setting
        // gives "abc" instead of "abc_7".
        if (resInsId == null || resSetting == null) {
            return resInsId;
        }
        return resInsId + "_" + resSetting.getEmsResourceTypeId();
    }

    public static String formRedisKey(ResSetting resSetting) {
        if (resSetting != null) {
            // A null setting gives a null key; otherwise a restype id of 12 gives
            // "UUIDMAPPING::12".
            return formRedisKey(Integer.valueOf(resSetting.getRestypeId()));
        }
        return null;
    }

    public static String formRedisKey(Integer resTypeId) {
        return UUIDMAPPING + resTypeId;
    }

    private static final String UUIDMAPPING = "UUIDMAPPING::";

}
