/*
 * Shared threshold fields used by SingleEntity and TemplateThresholdInfoEntity. They cover a
 * severity, comparison logic and trigger type, low and high bounds with their own clear values,
 * single raise and clear values, a reach count, a window and a visibility and alarm switch. Every
 * field is boxed or a String, so any field left unset is null, and callers that unbox one must
 * check it first.
 */
package com.misara.srv.alarm.threshold.db.model;

/**
 * cfg_threshold表和cfg_threshold_template_info表对应的基类
 */
public class ThresholdBaseEntity {
	private Integer severity;
	private Integer compareLogic;
	private Integer triggerType;
	private Integer thresholdReachCount;
	/**
	 * Low and high bounds each have their own clear value below, so a range threshold can raise
	 * and clear on either side.
	 */
	private Double lowValue;
	private Double highValue;
	private Double lowClearValue;
	private Double highClearValue;
	/**
	 * Raise and clear values sit apart from the low and high pairs, giving a single-sided
	 * threshold its own pair.
	 */
	private Double raiseValue;
	private Double clearValue;
	/**
	 * Kept as text; this class does not parse it.
	 */
	private String window;
	/**
	 * The getter is named getIsVisiable, so bean-based mapping sees this property under the name
	 * isVisiable.
	 */
	private Boolean isVisiable;
	/**
	 * An Integer rather than a Boolean, so it can hold more than two values, or null.
	 */
	private Integer alarmSwitch;

	public Integer getSeverity() {
		return severity;
	}

	public Integer getCompareLogic() {
		return compareLogic;
	}

	public Integer getTriggerType() {
		return triggerType;
	}

	public Integer getThresholdReachCount() {
		return thresholdReachCount;
	}

	public Double getLowValue() {
		return lowValue;
	}

	public Double getHighValue() {
		return highValue;
	}

	public Double getLowClearValue() {
		return lowClearValue;
	}

	public Double getHighClearValue() {
		return highClearValue;
	}

	public Double getRaiseValue() {
		return raiseValue;
	}

	public Double getClearValue() {
		return clearValue;
	}

	public String getWindow() {
		return window;
	}

	public Boolean getIsVisiable() {
		return isVisiable;
	}

	public Integer getAlarmSwitch() {
		return alarmSwitch;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public void setCompareLogic(Integer compareLogic) {
		this.compareLogic = compareLogic;
	}

	public void setTriggerType(Integer triggerType) {
		this.triggerType = triggerType;
	}

	public void setThresholdReachCount(Integer thresholdReachCount) {
		this.thresholdReachCount = thresholdReachCount;
	}



	public void setLowValue(Double lowValue) {
		this.lowValue = lowValue;
	}

	public void setHighValue(Double highValue) {
		this.highValue = highValue;
	}

	public void setLowClearValue(Double lowClearValue) {
		this.lowClearValue = lowClearValue;
	}

	public void setHighClearValue(Double highClearValue) {
		this.highClearValue = highClearValue;
	}

	public void setRaiseValue(Double raiseValue) {
		this.raiseValue = raiseValue;
	}

	public void setClearValue(Double clearValue) {
		this.clearValue = clearValue;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	public void setIsVisiable(Boolean isVisiable) {
		this.isVisiable = isVisiable;
	}

	public void setAlarmSwitch(Integer alarmSwitch) {
		this.alarmSwitch = alarmSwitch;
	}
}
