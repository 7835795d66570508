package com.misara.srv.alarm.threshold.task.model;

/**
 * Plain holder for one alarm's identifying fields. Every field is a String and starts as null;
 * nothing here parses or checks the values, so period arrives as text and is never turned into a
 * number here.
 */
public class AlarmInfoModel {
	private String resourceId;
	private String indicatorId;
	private String period;
	private String uuid;
	private String showName;
	private String metricKey;

	/**
	 * @return the resourceId
	 */
	public String getResourceId() {
		return resourceId;
	}

	/**
	 * @return the indicatorId
	 */
	public String getIndicatorId() {
		return indicatorId;
	}

	/**
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @return the showName
	 */
	public String getShowName() {
		return showName;
	}

	/**
	 * @return the metricKey
	 */
	public String getMetricKey() {
		return metricKey;
	}

	/**
	 * @param resourceId
	 *            the resourceId to set
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * @param indicatorId
	 *            the indicatorId to set
	 */
	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @param showName
	 *            the showName to set
	 */
	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * @param metricKey
	 *            the metricKey to set
	 */
	public void setMetricKey(String metricKey) {
		this.metricKey = metricKey;
	}

}
