/*
 * Holds one indicator's periods for a resource type. All four fields are plain Strings, so any
 * list of periods is kept in its text form.
 */
package com.misara.srv.alarm.threshold.db.model;

public class IndicatorPeriod {
	private String indicatorId;
	private String resourceTypeId;
	/**
	 * Text of the periods; this class does no splitting or parsing.
	 */
	private String periods;
	/**
	 * A second String form of the periods, stored and returned as is.
	 */
	private String periodSet;

	public String getIndicatorId() {
		return indicatorId;
	}

	public String getResourceTypeId() {
		return resourceTypeId;
	}

	public String getPeriods() {
		return periods;
	}

	public String getPeriodSet() {
		return periodSet;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	public void setResourceTypeId(String resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setPeriodSet(String periodSet) {
		this.periodSet = periodSet;
	}

}
