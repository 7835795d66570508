/*
 * Holds the conditions of an alarm filter: a persistence count plus string lists of levels,
 * resource IDs, types, locations and resource types. Unknown JSON properties are dropped on
 * reading. Since the empty constructor sets nothing, unset lists stay null and persistentCount is
 * 0, so code reading a condition must treat null as not given.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Notes   : filter condition
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true) // 忽略不识别的值
public class AlarmFilterConditions {

    /**
     * 持续次数
     */
    private int persistentCount;

    /**
     * 告警等级
     */
    private List<String> alarmLevels;

    /**
     * 告警资源
     */
    private List<String> alarmResIds;

    /**
     * 告警类型
     */
    private List<String> alarmType;

    /**
     * 告警库区id
     */
    private List<String> alarmLocation;

    /**
     * 告警资源类型
     */
    private List<String> selectAllResTyp;

    /**
     * Public no-argument constructor so a JSON mapper can create the object before filling it
     * through the setters.
     */
    public AlarmFilterConditions() {
    }

    public int getPersistentCount() {
        return persistentCount;
    }

    public List<String> getAlarmLevels() {
        return alarmLevels;
    }

    public List<String> getAlarmResIds() {
        return alarmResIds;
    }

    public List<String> getAlarmType() {
        return alarmType;
    }

    public List<String> getAlarmLocation() {
        return alarmLocation;
    }

    public List<String> getSelectAllResTyp() {
        return selectAllResTyp;
    }

    public void setPersistentCount(final int persistentCount) {
        this.persistentCount = persistentCount;
    }

    /**
     * Keeps the list reference passed in rather than a copy, so later changes to that list are
     * seen here; the other list setters do the same.
     */
    public void setAlarmLevels(final List<String> alarmLevels) {
        this.alarmLevels = alarmLevels;
    }

    public void setAlarmResIds(final List<String> alarmResIds) {
        this.alarmResIds = alarmResIds;
    }

    public void setAlarmType(final List<String> alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmLocation(final List<String> alarmLocation) {
        this.alarmLocation = alarmLocation;
    }

    public void setSelectAllResTyp(final List<String> selectAllResTyp) {
        this.selectAllResTyp = selectAllResTyp;
    }
}
