package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CloudsopAlarmSendBean {
    private String affectedService;
    private String alarmId;
    private String alarmName;
    private String moi;
    private String nativeMoName;
    private String resGroupId;
    private String userData;
}
