/*
 * Static facade over one RedisCacheUtil bound to a fixed namespace and store name, through which
 * the other cache utilities reach Redis. set and get work on a single shared hash named by
 * STORE_KEY, while the h-methods and clear take the hash key from the caller; every method passes
 * ServiceException up unchanged.
 */
package com.misara.srv.syncoinv.utils.cache;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.task.asynctask.utils.RedisCacheUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 自定义的CacheUtil, 封装RedisCacheUtil
 *
 */
public final class DefaultCacheUtil {
    private static final String NAME_SPACE = "misaRa.analyzeradapter";

    private static final String STORE_KEY = "analyzeradapter";

    private static final RedisCacheUtil REDIS_CACHE_UTIL =
            new RedisCacheUtil(NAME_SPACE, "analyzeradapterservicerdb");

    private DefaultCacheUtil() {

    }

    public static void set(String field, String value) throws ServiceException {
        REDIS_CACHE_UTIL.hSet(STORE_KEY, field, value);
    }

    /**
     * The expiry is set on the key, not on a field, so it covers every field of that hash at once.
     */
    public static void expire(String key, Integer expireSeconds) throws ServiceException {
        REDIS_CACHE_UTIL.expire(key, expireSeconds);
    }

    public static String get(String field) throws ServiceException {
        return REDIS_CACHE_UTIL.hGet(STORE_KEY, field);
    }

    public static void hSet(String key, String field, String value) throws ServiceException {
        REDIS_CACHE_UTIL.hSet(key, field, value);
    }

    public static void hSet(String key, Map<String, String> values) throws ServiceException {
        REDIS_CACHE_UTIL.hSet(key, values);
    }

    public static void hDel(String key, String... subKeys) throws ServiceException {
       REDIS_CACHE_UTIL.hDel(key, subKeys);
    }

    /**
     * Deletes a field only if its stored value still equals the expected value from the map,
     * compared null-safely; a field holding a different value is kept. The read and the delete are
     * two separate calls for each entry.
     */
    public static void hDel(String key, Map<String, String> values) throws ServiceException {
        for (Map.Entry<String, String> subKeyEntry : values.entrySet()) {
            String currentValue = REDIS_CACHE_UTIL.hGet(key, subKeyEntry.getKey());
            if (StringUtils.equals(subKeyEntry.getValue(), currentValue)) {
                REDIS_CACHE_UTIL.hDel(key, subKeyEntry.getKey());
            }
        }
    }

    public static String hGet(String key, String field) throws ServiceException {
        return REDIS_CACHE_UTIL.hGet(key, field);
    }

    public static <T> T hgetClass(String key, String field, Class<T> cls) throws ServiceException {
        return REDIS_CACHE_UTIL.hgetClass(key, field, cls);
    }

    public static void clear(String key) throws ServiceException {
        REDIS_CACHE_UTIL.del(key);
    }
}
