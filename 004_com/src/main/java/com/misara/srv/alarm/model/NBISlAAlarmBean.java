/*
 * Wraps a notification manager, and each added SLA alarm event is appended to the end of that
 * manager's event list.
 */
package com.misara.srv.alarm.model;

import com.misara.mbbcbb.alarm.model.AlarmSendBean;

import lombok.Data;

@Data
public class NBISlAAlarmBean implements AlarmSendBean {
    private NvoNotificationMgr nvoNotificationMgr = new NvoNotificationMgr();

    public void addNBISLAAlarmEvent(NBISLAAlarmEvent nbislaAlarmEvent) {
        this.nvoNotificationMgr.getEvents().add(nbislaAlarmEvent);
    }
}
