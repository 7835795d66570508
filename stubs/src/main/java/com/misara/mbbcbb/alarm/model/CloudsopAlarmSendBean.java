package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: one alarm as it is reported to the fault
 * service (raised: category 1, cleared: category 2). The user data holds "resSpecId=..,resId=..,
 * indicator=..,uuid=..", the additional information the indicator value and the threshold.
 */

@Data
public class CloudsopAlarmSendBean implements AlarmSendBean {
    private String affectedService;
    private String alarmId;
    private String alarmName;
    private String moi;
    private String nativeMoName;
    private String resGroupId;
    private String userData;
    private String additionalInformation;
    private String meCategory;
    private String matchKey;
    private int severity;
    private int category;
    private long occurUtc;
    private long clearUtc;
}
