package com.misara.mbbcbb.task.asynctask.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Stand-in for the shared Redis cache, done with Jedis on the Redis server of the settings
 * redis.host and redis.port; every key is put under the name space ("{name space}:{key}"), the
 * database name is kept only for the log. Objects are stored as JSON; keys(key) gives the fields of
 * the hash under the key, as its caller reads them. A Redis failure gives a ServiceException.
 */
public class RedisCacheUtil implements CacheUtil {
    private static volatile JedisPool pool;

    private final String nameSpace;

    private final String dbName;

    public RedisCacheUtil(String nameSpace, String dbName) {
        this.nameSpace = nameSpace;
        this.dbName = dbName;
    }

    private static JedisPool pool() {
        if (pool == null) {
            synchronized (RedisCacheUtil.class) {
                if (pool == null) {
                    pool = new JedisPool(new JedisPoolConfig(), Settings.get("redis.host", "127.0.0.1"),
                        Settings.getInt("redis.port", 6379));
                }
            }
        }
        return pool;
    }

    private <T> T call(Function<Jedis, T> action) throws ServiceException {
        try (Jedis jedis = pool().getResource()) {
            return action.apply(jedis);
        } catch (JedisException e) {
            throw new ServiceException("redis " + dbName + " failed: " + e.getMessage(), e);
        }
    }

    private String key(String key) {
        return nameSpace + ":" + key;
    }

    @Override
    public void set(String key, Object value, Integer expireSeconds) throws ServiceException {
        String text = value instanceof String ? (String) value : JsonUtil.toJson(value);
        call(jedis -> expireSeconds == null || expireSeconds <= 0 ? jedis.set(key(key), text)
            : jedis.setex(key(key), expireSeconds, text));
    }

    @Override
    public <T> T get(String key, Class<T> cls) throws ServiceException {
        return read(call(jedis -> jedis.get(key(key))), cls);
    }

    @Override
    public boolean exist(String key) throws ServiceException {
        return call(jedis -> jedis.exists(key(key)));
    }

    @Override
    public void del(String key) throws ServiceException {
        call(jedis -> jedis.del(key(key)));
    }

    @Override
    public void expire(String key, Integer expireSeconds) throws ServiceException {
        if (expireSeconds != null) {
            call(jedis -> jedis.expire(key(key), expireSeconds));
        }
    }

    @Override
    public Set<String> keys(String key) throws ServiceException {
        return new HashSet<>(call(jedis -> jedis.hkeys(key(key))));
    }

    @Override
    public void hSet(String key, String field, String value) throws ServiceException {
        call(jedis -> jedis.hset(key(key), field, value));
    }

    @Override
    public void hSet(String key, Map<String, String> values) throws ServiceException {
        if (values != null && !values.isEmpty()) {
            call(jedis -> jedis.hset(key(key), values));
        }
    }

    @Override
    public String hGet(String key, String field) throws ServiceException {
        return call(jedis -> jedis.hget(key(key), field));
    }

    @Override
    public <T> T hgetClass(String key, String field, Class<T> cls) throws ServiceException {
        return read(hGet(key, field), cls);
    }

    @Override
    public Map<String, String> hGetAll(String key) throws ServiceException {
        return call(jedis -> jedis.hgetAll(key(key)));
    }

    @Override
    public void hDel(String key, String... fields) throws ServiceException {
        if (fields != null && fields.length > 0) {
            call(jedis -> jedis.hdel(key(key), fields));
        }
    }

    private static <T> T read(String text, Class<T> cls) throws ServiceException {
        if (text == null) {
            return null;
        }
        if (cls == String.class) {
            return cls.cast(text);
        }
        try {
            return JsonUtil.fromJson(text, cls);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("cached value is no " + cls.getSimpleName(), e);
        }
    }
}
