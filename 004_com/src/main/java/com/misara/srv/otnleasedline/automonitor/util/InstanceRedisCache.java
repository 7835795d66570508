/*
 * A Redis helper on AbstractOper whose methods map every caller key through getStoreKey before
 * touching Redis. It offers a plain SET with extra options, DEL, and a hash write and read-all
 * that pass values through the base class's serializer.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.redis.oper.AbstractOper;
import com.huawei.bsp.redis.serializer.BeanSerializer;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.params.SetParams;

/**
 * @name : InstanceRedisCache
 */
public class InstanceRedisCache extends AbstractOper<String> {
    public InstanceRedisCache(String storeDomain, String redisDb) {
        super(storeDomain, redisDb);
    }

    /**
     * nxxx, expx and time go into SetParams unchanged, and the Redis reply to SET is returned as
     * is.
     */
    public String set(String key, String value, String nxxx, String expx, long time) throws ServiceException {
        String storeKey = getStoreKey(key);
        SetParams setParams = new SetParams(nxxx, expx, time);
        return redis.set(storeKey, value, setParams);
    }

    public long del(String key) throws ServiceException {
        String storeKey = getStoreKey(key);
        return redis.del(storeKey);
    }

    public void hSet(String key, String field, String value) throws ServiceException {
        String storeKey = getStoreKey(key);
        // The serializer is picked from the value's runtime class, so value must be non-null.
        BeanSerializer serializer = getSerializer(value.getClass());
        redis.hset(storeKey, field, serializer.stringLize(value));
    }

    public Map<String, String> hGetAll(String key) throws ServiceException {
        String storeKey = getStoreKey(key);
        Map<String, String> storeMap = redis.hgetAll(storeKey);
        // A null reply is passed back as null. Otherwise every hash value is decoded as a String
        // into a new map, and the keys are kept.
        if (storeMap == null) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        BeanSerializer serializer = this.getSerializer(String.class);
        for (Map.Entry<String, String> entry : storeMap.entrySet()) {
            result.put(entry.getKey(), (String) serializer.fromString(entry.getValue(), String.class));
        }

        return result;
    }
}
