package com.misara.mbbcbb.alarm.model;

import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the alarm library model: one alarm as the alarm service reports it.
 */
@Data
public class CloudsopAlarmRecord {
    private Integer csn;
    private String alarmId;
    private String moDn;
    private String additionalInformation;
    private Map<String,Object> extParams;
    private Long occurUtc;
    private Long clearUtc;
}
