package com.misara.cbb.sdk.idgen;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the outside ID generator client: gives each common id (uuid) one long id, kept in
 * this process, and finds the uuid of a long id again (see IDGenUtil).
 */
public final class IDGenerate {
    private static final AtomicLong NEXT = new AtomicLong(1L);

    static final Map<String, Long> LONG_IDS = new ConcurrentHashMap<>();

    static final Map<Long, String> UUIDS = new ConcurrentHashMap<>();

    private IDGenerate() {
    }

    public static long getCommonLongID(String uuid) throws ServiceException {
        if (uuid == null || uuid.isEmpty()) {
            throw new ServiceException("empty common id");
        }
        return LONG_IDS.computeIfAbsent(uuid, key -> {
            long id = NEXT.getAndIncrement();
            UUIDS.put(id, key);
            return id;
        });
    }

    public static Map<String, Long> getCommonLongID(List<String> uuids) throws ServiceException {
        Map<String, Long> ids = new LinkedHashMap<>();
        for (String uuid : uuids) {
            ids.put(uuid, getCommonLongID(uuid));
        }
        return ids;
    }
}
