/*
 * Wraps one Redis-backed CacheUtil, created when the class loads, in static methods so that every
 * caller shares the same instance. Most methods pass the call straight through and let
 * ServiceException propagate. exist and delKey instead log the failure and return normally, so a
 * failed cache reads as a missing key or a completed delete.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.task.asynctask.utils.CacheUtil;
import com.misara.mbbcbb.task.asynctask.utils.RedisCacheUtil;

import java.util.Map;
import java.util.Set;

public final class DefaultCacheUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultCacheUtil.class);

    /**
     * Built once per class load, and both constructor arguments are the same string.
     */
    private static final CacheUtil CACHE_UTIL = new RedisCacheUtil("analyzerleasedlineservicerdb",
            "analyzerleasedlineservicerdb");

    private DefaultCacheUtil() {
    }

    public static CacheUtil getInstance() {
        return CACHE_UTIL;
    }

    public static void set(String key, Object value, Integer expireSeconds) throws ServiceException {
        CACHE_UTIL.set(key, value, expireSeconds);
    }

    /**
     * Returns false both when the key is absent and when the check itself fails, and the caller
     * cannot tell these two cases apart.
     */
    public static boolean exist(String key) {
        try {
            return CACHE_UTIL.exist(key);
        } catch (ServiceException e) {
            LOGGER.error("judge exist failed.", e);
        }
        return false;
    }

    public static void delKey(String key) {
        try {
            CACHE_UTIL.del(key);
        } catch (ServiceException e) {
            LOGGER.error("delKey failed.", e);
        }
    }

    public static <T> T get(String key, Class<T> cls) throws ServiceException {
        return CACHE_UTIL.get(key, cls);
    }

    public static void hSet(String key, String filed, String value) throws ServiceException {
        CACHE_UTIL.hSet(key, filed, value);
    }

    public static String hGet(String key, String field) throws ServiceException {
        return CACHE_UTIL.hGet(key, field);
    }

    public static void hDel(String key, String... subKeys) throws ServiceException {
        CACHE_UTIL.hDel(key, subKeys);
    }

    public static Map<String, String> hGetAll(String key) throws ServiceException {
        return CACHE_UTIL.hGetAll(key);
    }

    /**
     * Writes each field with a separate hSet call, so a failure partway through leaves the earlier
     * fields stored and the rest unwritten. A null map throws NullPointerException.
     */
    public static void hSetAll(String key, Map<String, String> fields) throws ServiceException {
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            hSet(key, entry.getKey(), entry.getValue());
        }
    }

    public static Set<String> hKeys(String key) throws ServiceException {
        return CACHE_UTIL.keys(key);
    }
}
