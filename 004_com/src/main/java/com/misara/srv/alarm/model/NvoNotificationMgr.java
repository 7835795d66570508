/*
 * Holds a mutable linked list of SLA alarm events, initially empty.
 */
package com.misara.srv.alarm.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class NvoNotificationMgr {
    private List<NBISLAAlarmEvent> events = new LinkedList<>();
}
