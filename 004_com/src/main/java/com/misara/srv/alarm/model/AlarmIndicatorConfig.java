/*
 * Lombok data bean for one alarm indicator setting: resource spec, indicator, period, threshold
 * choice, compare logic and minimum alarm level.
 */
package com.misara.srv.alarm.model;

import lombok.Data;

/**
 * thresholdSource starts at 1 and thresholdID at -1 until a setter overwrites them.
 */
@Data
public class AlarmIndicatorConfig
{

    /**
     * 资源规格ID
     */
    private int resSpecID;

    /**
     * 性能指标ID
     */
    private int indicatorID;

    /**
     * 数据采集周期
     */
    private int periodSecond;

    /**
     *  阈值来源
     */
    private int thresholdSource = 1;

    /**
     *  阈值ID
     */
    private int thresholdID = -1;

    /**
     *  比较逻辑
     */
    private int compareLogic;

    /**
     *  最低告警级别
     */
    private int minAlarmLevel;

    private boolean slaAlarm;
}
