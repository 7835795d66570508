/*
 * Declares a single lookup that turns an AlarmInfo into a link string.
 */
package com.misara.alarm.service.inf;

import com.misara.srv.alarm.generator.common.AlarmInfo;

/**
 * IAlarmService
 *
 *
 */
public interface IAlarmService {

    String getAlarmLink(AlarmInfo alarmInfo);
}
