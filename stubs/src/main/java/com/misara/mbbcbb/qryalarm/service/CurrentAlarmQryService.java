package com.misara.mbbcbb.qryalarm.service;

import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.misara.mbbcbb.qryalarm.model.AlarmQueryParamEx;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class CurrentAlarmQryService {
    public static CsnsQueryResult qryCurrentAlarm(AlarmQueryParamEx arg0) {
        return null; // @todo-p004
    }
    public static Object qryAlarmDetail(Object arg0) {
        return null; // @todo-p004
    }
}
