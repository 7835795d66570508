/*
 * Holds one alarm record that Jackson reads from JSON, with a getter and setter for each property
 * and no logic of its own.
 */
package com.misara.srv.alarm.generator.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Alarm {

	private String indicator;
    private String resId;
    
    /**
     * The JSON property is resTypeID, and the setter carries the same name so that reading binds
     * to it.
     */
    @JsonProperty("resTypeID")
    private String resTypeId;
    
    /**
     * Number fields are primitives, so a property missing from the JSON reads as 0 or 0.0, never
     * null.
     */
    private int notificationType;
    private String neName;
    private String portName;
    private String portDesc;
    private String uuid;
    private long eventTime;
    private int level;
    private double value;
    private String period;
    /**
     * Keeps its all-lowercase JSON name, since the accessors are getUsagedata and setUsagedata.
     */
    private String usagedata;
    
	public String getIndicator() {
		return indicator;
	}
	public String getResId() {
		return resId;
	}
	public String getResTypeId() {
		return resTypeId;
	}
	public int getNotificationType() {
		return notificationType;
	}
	public String getNeName() {
		return neName;
	}
	public String getPortName() {
		return portName;
	}
	public String getPortDesc() {
		return portDesc;
	}
	public String getUuid() {
		return uuid;
	}
	public long getEventTime() {
		return eventTime;
	}
	public int getLevel() {
		return level;
	}
	public double getValue() {
		return value;
	}
	public String getPeriod() {
		return period;
	}
	public String getUsagedata() {
		return usagedata;
	}
	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	/**
	 * Must stay in step with the field annotation; otherwise reading and writing could use
	 * different names.
	 */
	@JsonProperty("resTypeID")
	public void setResTypeId(String resTypeId) {
		this.resTypeId = resTypeId;
	}
	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}
	public void setNeName(String neName) {
		this.neName = neName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public void setPortDesc(String portDesc) {
		this.portDesc = portDesc;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public void setUsagedata(String usagedata) {
		this.usagedata = usagedata;
	}
    
    
}
