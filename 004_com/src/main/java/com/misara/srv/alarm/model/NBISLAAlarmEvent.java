/*
 * Holds one SLA alarm event through Lombok accessors; the event class and the reporting-entity
 * class start with fixed default strings.
 */
package com.misara.srv.alarm.model;

import lombok.Data;

@Data
public class NBISLAAlarmEvent {
    private int sequenceId;
    private String eventTime;
    private String orchEvnetTime;
    private String eventClass = "NT_COMPOSEDVPN_SLA";
    private String reportingEntityClass = "ALARM";
    private String reportingEntityId;
    private String reportingEntityName;
    private String eventBody;
}
