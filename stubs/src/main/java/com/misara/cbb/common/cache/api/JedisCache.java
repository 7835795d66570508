package com.misara.cbb.common.cache.api;

import com.huawei.bsp.roa.host.Settings;

import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Stand-in implementation of the shared library's cache: a Jedis pool on the Redis server of the
 * settings redis.host and redis.port.
 */
public class JedisCache implements ICache {
    private static volatile JedisPool pool;

    static JedisPool pool() {
        if (pool == null) {
            synchronized (JedisCache.class) {
                if (pool == null) {
                    pool = new JedisPool(new JedisPoolConfig(), Settings.get("redis.host", "127.0.0.1"),
                        Settings.getInt("redis.port", 6379));
                }
            }
        }
        return pool;
    }

    @Override
    public Jedis getJedis() {
        return pool().getResource();
    }

    @Override
    public void returnJedis(Jedis jedis) {
        if (jedis != null) {
            jedis.close();
        }
    }

    @Override
    public String getStringValue(String key) {
        try (Jedis jedis = getJedis()) {
            return jedis.get(key);
        }
    }

    @Override
    public void removeObject(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        try (Jedis jedis = getJedis()) {
            jedis.del(keys.toArray(new String[0]));
        }
    }
}
