/*
 * Holds a time zone's offset, name and daylight-saving start and end rules as a Jackson-bound
 * bean. Setters store values unchanged, and the defaults are 0, "" and fresh rule objects.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties
public class ZoneInfo {

	int dayLightOffset;
	/**
	 * Both rules start as new DayLightRule objects, so their getters return non-null until a
	 * setter stores null.
	 */
	DayLightRule dayLightEndRule = new DayLightRule();
	DayLightRule dayLightStartRule = new DayLightRule();
	int zone;
	/**
	 * Starts as "", but setZoneName(null) stores null, so getZoneName can then return null.
	 */
	String zoneName="";
	public void setDayLightOffset(int dayLightOffset) {
		this.dayLightOffset = dayLightOffset;
	}
	public void setDayLightEndRule(DayLightRule dayLightEndRule) {
		this.dayLightEndRule = dayLightEndRule;
	}
	public void setDayLightStartRule(DayLightRule dayLightStartRule) {
		this.dayLightStartRule = dayLightStartRule;
	}
	public void setZone(int zone) {
		this.zone = zone;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public int getDayLightOffset() {
		return dayLightOffset;
	}
	public DayLightRule getDayLightEndRule() {
		return dayLightEndRule;
	}
	public DayLightRule getDayLightStartRule() {
		return dayLightStartRule;
	}
	public int getZone() {
		return zone;
	}
	public String getZoneName() {
		return zoneName;
	}
}
