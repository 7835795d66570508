package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CloudsopAlarmQueryBean {
    private String additionalInformation;
    private long clearUtc;
    private Object meCategory;
    private String moi;
    private Object occurUtc;
    private int severity;
    private String userData;
}
