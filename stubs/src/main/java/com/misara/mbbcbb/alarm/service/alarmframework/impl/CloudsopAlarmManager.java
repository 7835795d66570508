package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AlarmQueryFilter;
import com.misara.mbbcbb.alarm.model.AlarmQuerySorter;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.StorageType;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CloudsopAlarmManager {
    private AlarmQueryFilter alarmQueryFilter;
    private Map<String,CloudsopAlarmQueryBean> allAlarms;
    private AlarmQuerySorter alarmQuerySorter;
    private Map<String,CloudsopAlarmQueryBean> unclearedAlarms;
    public CloudsopAlarmManager(StorageType arg0, String arg1) {
    }
    public CloudsopAlarmManager() {
    }
    public Object syncAllAlarms() {
        return null;
    }
    public Object syncUnclearedAlarms() {
        return null;
    }
}
