package com.huawei.bsp.redis.oper;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.roa.host.Settings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Stand-in for the platform's Redis access: values of one type kept as JSON under keys of a named
 * map in the Redis server of the settings (redis.host, redis.port). A server that cannot be reached
 * reads as an empty map.
 */
public class SimpleOper<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleOper.class);

    private final String mapName;

    private final String dbName;

    public SimpleOper(String mapName, String dbName) {
        this.mapName = mapName;
        this.dbName = dbName;
    }

    public T get(String key, Class<T> type) {
        try (Jedis jedis = connect()) {
            String value = jedis.hget(mapName, key);
            return value == null ? null : JSON.parseObject(value, type);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
            return null;
        }
    }

    public void set(String key, T value) {
        try (Jedis jedis = connect()) {
            jedis.hset(mapName, key, JSON.toJSONString(value));
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
        }
    }

    public void clear(String key) {
        try (Jedis jedis = connect()) {
            jedis.hdel(mapName, key);
        } catch (JedisException e) {
            LOGGER.warn("redis {} not reachable: {}", dbName, e.getMessage());
        }
    }

    private static Jedis connect() {
        return new Jedis(Settings.get("redis.host", "127.0.0.1"), Settings.getInt("redis.port", 6379));
    }
}
