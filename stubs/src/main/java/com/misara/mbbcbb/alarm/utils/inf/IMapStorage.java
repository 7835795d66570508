package com.misara.mbbcbb.alarm.utils.inf;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class IMapStorage<T> {
    public Object addEntity(String arg0, String arg1) {
        return null; // @todo-p004
    }
    public Object clearEntities() {
        return null; // @todo-p004
    }
    public String getEntity(String arg0, Class<String> arg1) {
        return null; // @todo-p004
    }
    public Object removeEntity(String arg0) {
        return null; // @todo-p004
    }
    public Object size() {
        return null; // @todo-p004
    }
}
