/*
 * Singleton holding the one cache handle for this service, created from a Redis-backed
 * CacheFactory under the name "perfalarmmgmtservicerdb" when the class is initialized.
 */
package com.misara.srv.alarm.redis;

import com.misara.cbb.common.cache.api.ICache;
import com.misara.cbb.common.cache.api.ICacheFactory;
import com.misara.cbb.common.cache.redis.CacheFactory;

public final class RedisInterface
{
    private static final RedisInterface INSTANCE = new RedisInterface();

    private final ICache cache;

    private final ICacheFactory factory = new CacheFactory();

    private RedisInterface() {
        // Instance field initializers run before the constructor body, so factory is already set
        // when createCache is called here.
        cache = factory.createCache("perfalarmmgmtservicerdb");
    }

    public static RedisInterface getInstance() {
        return RedisInterface.INSTANCE;
    }

    public ICache getCache() {
        return cache;
    }

    public ICacheFactory getFactory() {
        return factory;
    }
}
