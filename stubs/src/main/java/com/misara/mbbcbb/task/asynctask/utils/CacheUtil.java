package com.misara.mbbcbb.task.asynctask.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shared cache contract (RedisCacheUtil implements it over Redis): plain keys with
 * expiry, hashes, and values kept as JSON.
 */
public interface CacheUtil {
    void set(String key, Object value, Integer expireSeconds) throws ServiceException;

    <T> T get(String key, Class<T> cls) throws ServiceException;

    boolean exist(String key) throws ServiceException;

    void del(String key) throws ServiceException;

    void expire(String key, Integer expireSeconds) throws ServiceException;

    Set<String> keys(String key) throws ServiceException;

    void hSet(String key, String field, String value) throws ServiceException;

    void hSet(String key, Map<String, String> values) throws ServiceException;

    String hGet(String key, String field) throws ServiceException;

    <T> T hgetClass(String key, String field, Class<T> cls) throws ServiceException;

    Map<String, String> hGetAll(String key) throws ServiceException;

    void hDel(String key, String... fields) throws ServiceException;
}
