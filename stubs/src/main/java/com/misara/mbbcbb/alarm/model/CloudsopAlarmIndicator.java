package com.misara.mbbcbb.alarm.model;

import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

/*
 * Stand-in for the outside class of the same name: the value of one indicator of one resource at one
 * time, with the thresholds of the indicator by alarm level.
 */

@Data
@EqualsAndHashCode(callSuper = false)
public class CloudsopAlarmIndicator extends AlarmIndicator {
    private String indicator;
    private String indicatorName;
    private int periodSecond;
    private String resId;
    private String resName;
    private String resSpecId;
    private String resSpecName;
    private Map<Integer,AbstractThreshold> thresholds;
    private long time;
    private String uuid;
    private String value;
}
