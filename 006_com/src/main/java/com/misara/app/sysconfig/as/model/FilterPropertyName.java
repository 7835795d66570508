/*
 * Names the alarm filter properties. Each constant carries the lowercase string that getName
 * returns, so ALARMRESTYPE yields "alarmrestype".
 */
package com.misara.app.sysconfig.as.model;

/**
 * FilterPropertyName
 *
 */
public enum FilterPropertyName {
    /**
     * 告警等级
     */
    ALARMLEVEL("alarmlevel"),
    /**
     * 告警类型
     */
    ALARMTYPE("alarmtype"),
    /**
     * 告警地点
     */
    ALARMLOCATIONINFO("alarmlocationinfo"),
    /**
     * 告警资源类型
     */
    ALARMRESTYPE("alarmrestype"),
    /**
     * 告警业务
     */
    ALARMRESFILTERID("alarmresfilterid");

    /**
     * Set once per constant by the constructor.
     */
    private String name;

    FilterPropertyName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
