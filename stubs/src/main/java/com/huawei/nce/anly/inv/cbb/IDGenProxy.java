package com.huawei.nce.anly.inv.cbb;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the inventory id generation service, held in this process: every uuid gets a long
 * id of its own the first time it is asked for, and keeps it; a long id not yet known gets a uuid
 * derived from it. Each answer is a list of maps with the keys "uuid" and "longid".
 */
public final class IDGenProxy {
    private static final Map<String, String> LONGID_BY_UUID = new HashMap<>();

    private static final Map<String, String> UUID_BY_LONGID = new HashMap<>();

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private IDGenProxy() {
    }

    public static synchronized List<Map<String, String>> getLongidByUuid(List<String> uuids) throws ServiceException {
        if (uuids == null) {
            throw new ServiceException("uuid list is null");
        }
        List<Map<String, String>> result = new ArrayList<>(uuids.size());
        for (String uuid : uuids) {
            String longid = LONGID_BY_UUID.get(uuid);
            if (longid == null) {
                do {
                    longid = String.valueOf(NEXT_ID.getAndIncrement());
                } while (UUID_BY_LONGID.containsKey(longid));
                register(uuid, longid);
            }
            result.add(pair(uuid, longid));
        }
        return result;
    }

    public static synchronized List<Map<String, String>> getUuidByLongId(List<String> longids) throws ServiceException {
        if (longids == null) {
            throw new ServiceException("long id list is null");
        }
        List<Map<String, String>> result = new ArrayList<>(longids.size());
        for (String longid : longids) {
            String uuid = UUID_BY_LONGID.get(longid);
            if (uuid == null) {
                uuid = UUID.nameUUIDFromBytes(("longid:" + longid).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    .toString();
                register(uuid, longid);
            }
            result.add(pair(uuid, longid));
        }
        return result;
    }

    private static void register(String uuid, String longid) {
        LONGID_BY_UUID.put(uuid, longid);
        UUID_BY_LONGID.put(longid, uuid);
    }

    private static Map<String, String> pair(String uuid, String longid) {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("longid", longid);
        return map;
    }
}
