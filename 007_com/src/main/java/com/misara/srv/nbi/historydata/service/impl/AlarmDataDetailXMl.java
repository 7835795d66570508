/*
 * Holds one threshold alarm detail as a JAXB-bound bean. Its fields are bound directly and written
 * as hyphenated XML elements in the order set by propOrder; every element is a required string.
 */
package com.misara.srv.nbi.historydata.service.impl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the private fields themselves, so the getters and setters play no part in
 * marshalling. propOrder lists Java field names, not XML names, and must name every bound field. A
 * new field left out of it makes JAXB reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
     "restypeName",
     "thresholdType",
     "periodMinute",
     "timeStamp",
     "indicatorName",
     "thresholdValue",
     "indicatorValue"
})
public class AlarmDataDetailXMl{
	
	// required=true makes each element mandatory (minOccurs 1) in a schema generated from this
	// class.
	@XmlElement(name = "id", required = true)
	private String id;
	
	@XmlElement(name = "restype-name", required = true)
	private String restypeName;
	
	@XmlElement(name = "threshold-type", required = true)
	private String thresholdType;
	
	// Numeric-looking values such as the period, threshold and indicator value are kept as text
	// and written out unchanged.
	@XmlElement(name = "period-minute", required = true)
	private String periodMinute;
	
	@XmlElement(name = "time-stamp", required = true)
	private String timeStamp;
	
	@XmlElement(name = "indicator-name", required = true)
	private String indicatorName;
	
	@XmlElement(name = "threshold-value", required = true)
	private String thresholdValue;
	
	@XmlElement(name = "indicator-value", required = true)
	private String indicatorValue;
	
	public String getId() {
		return id;
	}
	
	public String getRestypeName() {
		return restypeName;
	}
	
	public String getThresholdType() {
		return thresholdType;
	}
	
	public String getPeriodMinute() {
		return periodMinute;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
	public String getIndicatorName() {
		return indicatorName;
	}
	
	public String getThresholdValue() {
		return thresholdValue;
	}
	
	public String getIndicatorValue() {
		return indicatorValue;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setRestypeName(String restypeName) {
		this.restypeName = restypeName;
	}
	
	public void setThresholdType(String thresholdType) {
		this.thresholdType = thresholdType;
	}
	
	public void setPeriodMinute(String periodMinute) {
		this.periodMinute = periodMinute;
	}
	
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public void setIndicatorName(String indicatorName) {
		this.indicatorName = indicatorName;
	}
	
	public void setThresholdValue(String thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
	
	public void setIndicatorValue(String indicatorValue) {
		this.indicatorValue = indicatorValue;
	}
}
