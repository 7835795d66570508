package com.misara.mbbcbb.alarm.utils.impl;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class RedisMapStorage<T> {
    public static Object clearEntities() {
        return null; // @todo-p004
    }
    public Object addEntity(String arg0, Boolean arg1) {
        return null; // @todo-p004
    }
    public Boolean getEntity(String arg0, Class<Boolean> arg1) {
        return null; // @todo-p004
    }
    public Object removeEntity(String arg0) {
        return null; // @todo-p004
    }
}
