/*
 * Fixes the set of filter item keys. Each constant carries a lowercase key string read through
 * getName.
 */
package com.misara.srv.alarm.alarmfilter.db.entity;

/**
 * 过滤项的key值
 *
 */
public enum FilterPropertyName {
    /**
     * "alarmlevel"
     */
    ALARMLEVEL("alarmlevel"),

    /**
     * "alarmtype"
     */
    ALARMTYPE("alarmtype"),

    /**
     * "alarmlocationinfo"
     */
    ALARMLOCATIONINFO("alarmlocationinfo"),

    /**
     * "alarmrestype"
     */
    ALARMRESTYPE("alarmrestype"),

    /**
     * "alarmresfilterid"
     */
    ALARMRESFILTERID("alarmresfilterid"),

    /**
     * "alarmpersistantperiod"
     */
    ALARMPERSISTANTPERIOD("alarmpersistantperiod");

    /**
     * Assigned only in the constructor, and there is no setter.
     */
    private String name;

    private FilterPropertyName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}
