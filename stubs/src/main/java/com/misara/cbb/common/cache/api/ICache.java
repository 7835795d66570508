package com.misara.cbb.common.cache.api;

import java.util.List;

import redis.clients.jedis.Jedis;

/**
 * Stand-in for the shared library's cache interface over Redis; JedisCache is its implementation.
 */
public interface ICache {
    Jedis getJedis();

    void returnJedis(Jedis jedis);

    String getStringValue(String key);

    void removeObject(List<String> keys);
}
