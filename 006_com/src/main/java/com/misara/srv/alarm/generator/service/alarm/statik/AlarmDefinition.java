package com.misara.srv.alarm.generator.service.alarm.statik;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Bean serialized to JSON as one entry of the alarm definition list sent to the platform; unknown
 * properties are ignored when reading it back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmDefinition {
    private String alarmId;

    /**
     * Taken from the "groupId" param, or a fixed default group id when absent.
     */
    private String alarmGroupId;

    /**
     * The register always sets this to "OSS".
     */
    private String originSystemType;

    /**
     * Filled from the "category" param, or 1 when the param is absent.
     */
    private Integer category;

    /**
     * Parsed from the "eventType" param; a missing or non-numeric value fails the whole load.
     */
    private Integer eventType;

    private String alarmGroupName;

    private String alarmName;

    private String description;

    /**
     * Parsed from the "severity" param; a missing or non-numeric value fails the whole load.
     */
    private Integer severity;

    /**
     * The register always sets this to 1.
     */
    private Integer clearCategory;

    /**
     * Get alarmId
     *
     * @return alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Get alarmGroupId
     *
     * @return alarmGroupId
     */
    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    /**
     * Get originSystemType
     *
     * @return originSystemType
     */
    public String getOriginSystemType() {
        return originSystemType;
    }

    /**
     * Get category
     *
     * @return category
     */
    public Integer getCategory() {
        return category;
    }

    /**
     * Get eventType
     *
     * @return eventType
     */
    public Integer getEventType() {
        return eventType;
    }

    /**
     * Get alarmGroupName
     *
     * @return alarmGroupName
     */
    public String getAlarmGroupName() {
        return alarmGroupName;
    }

    /**
     * Get alarmName
     *
     * @return alarmName
     */
    public String getAlarmName() {
        return alarmName;
    }

    /**
     * Get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get severity
     *
     * @return severity
     */
    public Integer getSeverity() {
        return severity;
    }

    /**
     * Get clearCategory
     *
     * @return clearCategory
     */
    public Integer getClearCategory() {
        return clearCategory;
    }

    /**
     * alarmId
     *
     * @param alarmId 告警标识
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * alarmGroupId
     *
     * @param alarmGroupId 告警分组ID
     */
    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    /**
     * originSystemType
     *
     * @param originSystemType 原系统类型
     */
    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    /**
     * category
     *
     * @param category 告警层级
     */
    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * eventType
     *
     * @param eventType 告警事件类型
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * alarmGroupName
     *
     * @param alarmGroupName 告警分组名称
     */
    public void setAlarmGroupName(String alarmGroupName) {
        this.alarmGroupName = alarmGroupName;
    }

    /**
     * alarmName
     *
     * @param alarmName 告警名称
     */
    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    /**
     * description
     *
     * @param description 告警描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * severity
     *
     * @param severity 告警严重级别
     */
    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    /**
     * clearCategory
     *
     * @param clearCategory 可清除类型
     */
    public void setClearCategory(Integer clearCategory) {
        this.clearCategory = clearCategory;
    }
}
