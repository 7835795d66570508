/*
 * Holds one user filter item as three mutable strings. This is the row type passed in a list to
 * batchInsertAlarmInfo.
 */
package com.misara.srv.alarm.alarmfilter.db.entity;

/**
 * 关于筛选项的数据库操作
 *
 */
public class AlarmUser {
    //用户ID
    private String userId;

    //用户筛选项内容
    private String userProValue;

    //用户筛选项名称
    private String userProName;

    /**
     * Arguments go in the order id, value, name, with the value before the name, so swapping the
     * last two stores them in the wrong columns.
     */
    public AlarmUser(String userId, String userProValue, String userProName) {
        this.userId = userId;
        this.userProValue = userProValue;
        this.userProName = userProName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserProValue() {
        return userProValue;
    }

    public String getUserProName() {
        return userProName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserProValue(String userProValue) {
        this.userProValue = userProValue;
    }

    public void setUserProName(String userProName) {
        this.userProName = userProName;
    }
}
