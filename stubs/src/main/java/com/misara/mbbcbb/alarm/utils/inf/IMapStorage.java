package com.misara.mbbcbb.alarm.utils.inf;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class IMapStorage<T> {
    public Object addEntity(String arg0, String arg1) {
        return null;
    }
    public Object clearEntities() {
        return null;
    }
    public String getEntity(String arg0, Class<String> arg1) {
        return null;
    }
    public Object removeEntity(String arg0) {
        return null;
    }
    public Object size() {
        return null;
    }
}
