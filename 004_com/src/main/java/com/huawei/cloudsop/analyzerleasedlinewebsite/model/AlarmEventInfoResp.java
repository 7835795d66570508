package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class AlarmEventInfoResp {
    private long clearTime;
    private String indicator;
    private int severity;
    private String threshold;
    /**
     * time is typed Object, so this class does not fix its JSON shape.
     */
    private Object time;
    private String value;
    private String alarmName;
}
