/*
 * Carries the monitoring status and schedule of one resource specification; Jackson ignores
 * unknown fields and Lombok supplies the accessors.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
public @Data class AutoMonitoringStatus {

	private int iResSpecID;
	private int iSolutionID;
	private int iMonitorStatus;
	private int iMonitorType;
	private String strScheduleTime;
	private int iTimeInterval;
	private int iSessionID;

}
