package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: one alarm as the fault service reports it, with
 * its serial number (csn) and the key that matches its clear to its raise (matchKey).
 */

@Data
public class CloudsopAlarmQueryBean {
    private Long csn;
    private String matchKey;
    private String additionalInformation;
    private long clearUtc;
    private Object meCategory;
    private String moi;
    private Object occurUtc;
    private int severity;
    private String userData;
}
