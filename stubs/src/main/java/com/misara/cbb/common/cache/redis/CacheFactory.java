package com.misara.cbb.common.cache.redis;

import com.misara.cbb.common.cache.api.ICache;
import com.misara.cbb.common.cache.api.ICacheFactory;
import com.misara.cbb.common.cache.api.JedisCache;

/**
 * Stand-in for the cache library's Redis factory: every named cache is the Redis server from the
 * settings (redis.host, redis.port).
 */
public class CacheFactory implements ICacheFactory {
    @Override
    public ICache createCache(String name) {
        return new JedisCache();
    }
}
