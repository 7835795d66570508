package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class Record {
    private Object alarmGroupId;
    private String alarmId;
    private String alarmName;
    private Object cleared;
    private Object meDn;
    private String moi;
    private Object nativeMeDn;
    private Object reasonId;
}
