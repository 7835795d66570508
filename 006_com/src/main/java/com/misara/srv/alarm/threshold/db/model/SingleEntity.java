/*
 * Single-indicator threshold row: the shared threshold fields from the base class plus a uuid and
 * Integer indicator and resource type ids.
 */
package com.misara.srv.alarm.threshold.db.model;

public class SingleEntity extends ThresholdBaseEntity {
	private String uuid;
	/**
	 * Integer here, while the template entries keep their ids as Strings.
	 */
	private Integer indicatorId;
	private Integer resourceTypeId;
	
	
	
	
	
	public String getUuid() {
		return uuid;
	}

	public Integer getIndicatorId() {
		return indicatorId;
	}

	public Integer getResourceTypeId() {
		return resourceTypeId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setIndicatorId(Integer indicatorId) {
		this.indicatorId = indicatorId;
	}

	public void setResourceTypeId(Integer resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	
	

}
