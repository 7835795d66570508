package com.misara.mbbcbb.alarm.utils.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.roa.host.Settings;
import com.misara.mbbcbb.alarm.utils.inf.IMapStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;

/*
 * Stand-in for the outside class of the same name: entities kept as JSON in one Redis hash (named
 * by the domain and map name) of the Redis server of the settings (redis.host, redis.port); with
 * an expiry, the hash lives that many seconds after its last write. A server that cannot be
 * reached reads as an empty map.
 */

public class RedisMapStorage<T> implements IMapStorage<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(RedisMapStorage.class);

    private final String hashKey;

    private final String dbName;

    private final long expireSeconds;

    public RedisMapStorage(String mapName, String dbName) {
        this(mapName, dbName, null, 0);
    }

    public RedisMapStorage(String mapName, String dbName, String domain, long expireSeconds) {
        this.hashKey = domain == null ? mapName : domain + ":" + mapName;
        this.dbName = dbName;
        this.expireSeconds = expireSeconds;
    }

    @Override
    public void addEntity(String key, T entity) {
        try (Jedis jedis = connect()) {
            jedis.hset(hashKey, key, JSON.toJSONString(entity));
            if (expireSeconds > 0) {
                jedis.expire(hashKey, expireSeconds);
            }
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
        }
    }

    @Override
    public T getEntity(String key, Class<T> type) {
        try (Jedis jedis = connect()) {
            String value = jedis.hget(hashKey, key);
            return value == null ? null : JSON.parseObject(value, type);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
            return null;
        }
    }

    @Override
    public void removeEntity(String key) {
        try (Jedis jedis = connect()) {
            jedis.hdel(hashKey, key);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
        }
    }

    @Override
    public void clearEntities() {
        try (Jedis jedis = connect()) {
            jedis.del(hashKey);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
        }
    }

    @Override
    public long size() {
        try (Jedis jedis = connect()) {
            return jedis.hlen(hashKey);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
            return 0;
        }
    }

    private static Jedis connect() {
        return new Jedis(Settings.get("redis.host", "127.0.0.1"), Settings.getInt("redis.port", 6379));
    }
}
