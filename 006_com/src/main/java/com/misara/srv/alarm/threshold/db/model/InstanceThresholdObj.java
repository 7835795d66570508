/*
 * Carries one row of an instance threshold: the template it belongs to, the resource type and
 * resource it is bound to, and the threshold type. The instance threshold service takes lists of
 * these for batch add and update, and the template mapper uses one as the condition when counting
 * instance templates by resource type and threshold type.
 */
package com.misara.srv.alarm.threshold.db.model;

public class InstanceThresholdObj {
	/**
	 *实例阀值listobj存储类
	 */
	private String templateId;
	/**
	 * Template name and id are kept apart, so a lookup by name needs its own query.
	 */
	private String templateName;
	/**
	 * Resource type id as a String, alongside the separate resourceType field below.
	 */
	private String resTypeId;
	/**
	 * Specific resource instance the template is applied to.
	 */
	private String resId;
	private String resColumn;
	/**
	 * Row identifier; set by the caller and never generated here.
	 */
	private String uuid;
	private String timeId;
	private Integer thresholdType; //0--单指标阀值 1 -- 组合阀值
	private String resourceType; // 资源类型

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getResTypeId() {
		return resTypeId;
	}

	public String getResId() {
		return resId;
	}

	public String getResColumn() {
		return resColumn;
	}

	public String getUuid() {
		return uuid;
	}

	public String getTimeId() {
		return timeId;
	}

	public Integer getThresholdType() {
		return thresholdType;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public void setResTypeId(String resTypeId) {
		this.resTypeId = resTypeId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setResColumn(String resColumn) {
		this.resColumn = resColumn;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public void setThresholdType(Integer thresholdType) {
		this.thresholdType = thresholdType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
