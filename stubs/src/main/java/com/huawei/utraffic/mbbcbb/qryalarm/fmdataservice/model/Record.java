package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class Record {
    private int alarmGroupId;
    private String alarmId;
    private String alarmName;
    private int cleared;
    private String meDn;
    private String moi;
    private String nativeMeDn;
    private int reasonId;
}
