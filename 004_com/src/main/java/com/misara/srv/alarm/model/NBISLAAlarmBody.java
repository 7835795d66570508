/*
 * Northbound SLA alarm payload as a Lombok bean with alarmType, objectType and periodMinute
 * prefilled; the other fields stay null or zero until set.
 */
package com.misara.srv.alarm.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class NBISLAAlarmBody
{
    /**
     * periodMinute takes this 5-minute default unless a setter changes it.
     */
    private static final int DEFAULT_PERIOD_MINUTE = 5;

    private int clearType;

    private String alarmType = "LEASEDLINE_SLA";

    private String objectId;

    private String objectName;

    private String objectType = "LeasedLine";

    private String serviceId;

    private String serviceName;

    private long occurTime;

    private String indicatorName;

    private BigDecimal indicatorValue;

    private String alarmLevel;

    private BigDecimal thresholdValue;

    private String thresholdType;

    private int periodMinute = DEFAULT_PERIOD_MINUTE;

    private String description;
}
