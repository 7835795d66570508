package com.misara.mbbcbb.alarm.utils.impl;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class RedisMapStorage<T> {
    public static Object clearEntities() {
        return null;
    }
    public Object addEntity(String arg0, Boolean arg1) {
        return null;
    }
    public Boolean getEntity(String arg0, Class<Boolean> arg1) {
        return null;
    }
    public Object removeEntity(String arg0) {
        return null;
    }
}
