package com.misara.mbbcbb.alarm.utils.inf;

/*
 * Stand-in for the outside interface of the same name: a named map of entities by key.
 */

public interface IMapStorage<T> {
    void addEntity(String key, T entity);

    T getEntity(String key, Class<T> type);

    void removeEntity(String key);

    void clearEntities();

    long size();
}
