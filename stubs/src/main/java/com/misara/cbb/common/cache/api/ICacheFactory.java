package com.misara.cbb.common.cache.api;

/**
 * Stand-in for the cache library's factory of named caches.
 */
public interface ICacheFactory {
    ICache createCache(String name);
}
