/*
 * Pairs the shared threshold fields with the template, indicator and resource type ids, and can be
 * seeded from an existing threshold row.
 */
package com.misara.srv.alarm.threshold.db.model;

/**
 * cfg_threshold_template_info表对应的pojo类
 */
public class TemplateThresholdInfoEntity extends ThresholdBaseEntity {

	/**
	 * Copies the ids and the severity, logic, value, clear and trigger fields; templateId,
	 * thresholdReachCount, window, isVisiable and alarmSwitch stay null for the caller to set.
	 */
	public TemplateThresholdInfoEntity(ThresholdEntity oldEntry) {
		this.resourceTypeId = oldEntry.getResourceTypeId();
		this.indicatorId = oldEntry.getIndicatorId();
		this.setSeverity(oldEntry.getSeverity());
		this.setCompareLogic(oldEntry.getCompareLogic());
		this.setRaiseValue(oldEntry.getRaiseValue());
		this.setClearValue(oldEntry.getClearValue());
		this.setHighValue(oldEntry.getHighValue());
		this.setLowValue(oldEntry.getLowValue());
		this.setHighClearValue(oldEntry.getHighClearValue());
		this.setLowClearValue(oldEntry.getLowClearValue());
		this.setTriggerType(oldEntry.getTriggerType());

	}

	/**
	 * Needed so MyBatis, and callers filling in a key for a query, can create an empty instance.
	 */
	public TemplateThresholdInfoEntity(){}

	public String getTemplateId() {
		return templateId;
	}

	private String templateId;

	public String getIndicatorId() {
		return indicatorId;
	}

	private String indicatorId;

	public String getResourceTypeId() {
		return resourceTypeId;
	}

	private String resourceTypeId;

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	public void setResourceTypeId(String resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

}
