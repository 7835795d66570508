package com.misara.mbbcbb.alarm.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CloudsopAlarmIndicator {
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
