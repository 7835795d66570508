package com.misara.cbb.sdk.idgen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside class IDGenUtil: the uuids of long ids given out by IDGenerate.
 */
public final class IDGenUtil {
    private IDGenUtil() {
    }

    public static Map<Long, String> getUUIDByLongID(List<Long> longIds) {
        Map<Long, String> uuids = new LinkedHashMap<>();
        for (Long id : longIds) {
            String uuid = IDGenerate.UUIDS.get(id);
            if (uuid != null) {
                uuids.put(id, uuid);
            }
        }
        return uuids;
    }
}
