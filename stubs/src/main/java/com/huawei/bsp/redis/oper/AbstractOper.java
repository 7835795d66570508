package com.huawei.bsp.redis.oper;

import com.huawei.bsp.redis.serializer.BeanSerializer;
import com.huawei.bsp.roa.host.Settings;

import redis.clients.jedis.JedisPooled;

/*
 * Stand-in for the platform's base of Redis operations: keys of a store domain and database name
 * on the Redis server of the settings (redis.host, redis.port), reached through a Jedis pool, and
 * the serializer of the values.
 */

public abstract class AbstractOper<T> {
    protected final JedisPooled redis;

    private final String prefix;

    public AbstractOper(String storeDomain, String redisDb) {
        this.redis = new JedisPooled(Settings.get("redis.host", "127.0.0.1"), Settings.getInt("redis.port", 6379));
        this.prefix = storeDomain + ":" + redisDb + ":";
    }

    protected String getStoreKey(String key) {
        return prefix + key;
    }

    protected BeanSerializer getSerializer(Class<?> type) {
        return new BeanSerializer();
    }
}
