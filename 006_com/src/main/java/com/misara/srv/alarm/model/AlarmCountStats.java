/*
 * Counter record stored as JSON under an alarm key, as built by RedisKeyValue.generateValue and
 * read back by getAlarmCounterStats. It carries the notification type, the report time and one
 * count per subscription key; unknown JSON properties are ignored when reading.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * Notes   : Alarm Count statistics structure
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmCountStats {

    /**
     * 上报的告警处理类型，1（告警清除）、0（告警新增，新告警加入被监老化的列表）
     */
    int notificationType;

    /**
     * 上报告警时间
     */
    long notificationTime;

    /**
     * value:Map<String,Integer>
     * key->可以由任意规则生成的字符串，代表了一组订阅条
     * 件,当满足该组订阅条件的上报发
     * 生时，Map中对应的Interger值会
     * 被加1
     */
    Map<String, Integer> mapTaskCounterInfo;

    public int getNotificationType() {
        return notificationType;
    }

    public long getNotificationTime() {
        return notificationTime;
    }

    public Map<String, Integer> getMapTaskCounterInfo() {
        return mapTaskCounterInfo;
    }

    public void setNotificationType(final int notificationType) {
        this.notificationType = notificationType;
    }

    public void setNotificationTime(final long notificationTime) {
        this.notificationTime = notificationTime;
    }

    /**
     * Keeps the map reference as given; generateValue passes the caller's taskData straight in, so
     * later changes to that map show here.
     */
    public void setMapTaskCounterInfo(final Map<String, Integer> mapTaskCounterInfo) {
        this.mapTaskCounterInfo = mapTaskCounterInfo;
    }
}
