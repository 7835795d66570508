package com.huawei.utraffic.mbbcbb.qryalarm.fmaccessservice.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class AlarmReason {
    private String repairAction;
}
