/*
 * Carries one combination threshold row, keyed by resource type, indicator and resource instance.
 * It holds the raise and clear values, a low and high bound, a severity, a comparison logic, a
 * reach time and a start and end time. Every field is boxed, so a column with no value maps to
 * null, and callers must check for null before unboxing.
 */
package com.misara.srv.alarm.threshold.db.model;

public class CombinationThresholdEntity {
	
	private Integer resTypeId;
	private Integer indicatorId;
	/**
	 * Kept as a String, unlike the Integer resource type and indicator ids.
	 */
	private String  resInsId;
	private Integer severity;
	/**
	 * Stored as an integer code; this class only carries it and does not interpret it.
	 */
	private Integer compareLogic;
	/**
	 * Integer count or duration that must be reached before the threshold applies; the unit is not
	 * fixed by this class.
	 */
	private Integer thresholdReachTime;
	private Double raiseValue;
	private Double clearValue;
	/**
	 * Low and high bounds are separate from the raise and clear values, so a row can describe a
	 * range as well as a single crossing point.
	 */
	private Double lowValue;
	private Double highValue;
	/**
	 * Start and end are held as Long values, matching the long working-period value the mapper
	 * queries take.
	 */
	private Long startTime;
	private Long endTime;

	public Integer getResTypeId() {
		return resTypeId;
	}
	public Integer getIndicatorId() {
		return indicatorId;
	}
	public String getResInsId() {
		return resInsId;
	}
	public Integer getSeverity() {
		return severity;
	}
	public Integer getCompareLogic() {
		return compareLogic;
	}
	public Integer getThresholdReachTime() {
		return thresholdReachTime;
	}
	public Double getRaiseValue() {
		return raiseValue;
	}
	public Double getClearValue() {
		return clearValue;
	}
	public Double getLowValue() {
		return lowValue;
	}
	public Double getHighValue() {
		return highValue;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setResTypeId(Integer resTypeId) {
		this.resTypeId = resTypeId;
	}
	public void setIndicatorId(Integer indicatorId) {
		this.indicatorId = indicatorId;
	}
	public void setResInsId(String resInsId) {
		this.resInsId = resInsId;
	}
	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	public void setCompareLogic(Integer compareLogic) {
		this.compareLogic = compareLogic;
	}
	public void setThresholdReachTime(Integer thresholdReachTime) {
		this.thresholdReachTime = thresholdReachTime;
	}
	public void setRaiseValue(Double raiseValue) {
		this.raiseValue = raiseValue;
	}
	public void setClearValue(Double clearValue) {
		this.clearValue = clearValue;
	}
	public void setLowValue(Double lowValue) {
		this.lowValue = lowValue;
	}
	public void setHighValue(Double highValue) {
		this.highValue = highValue;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
}
