/*
 * Holds one threshold row: the indicator, resource type, resource name, time period and set of
 * resource IDs, on top of the severity, compare logic, values and switches inherited from
 * ThresholdBaseEntity. The second constructor builds a row from a template threshold entry by
 * copying its resource type, indicator, template ID and every base threshold setting. resName,
 * resIds and timePeriod are not copied from the template, so they keep their defaults. Each field
 * has a plain getter and setter with no checks.
 */
package com.misara.srv.alarm.threshold.db.model;

import java.util.Set;

public class ThresholdEntity extends ThresholdBaseEntity {
    private String indicatorId;
    private String resourceTypeId;
    /**
     * Marked transient, so default Java serialization skips it and a deserialized copy has it
     * null.
     */
    private transient String templdateId;
    private String resName;
    /**
     * Starts at 0 rather than null, so getTimePeriod returns 0 until a setter call, including
     * after the template constructor.
     */
    private Integer timePeriod = 0;
    private Set<String> resIds;
    /**
     * Leaves every field null except timePeriod, which stays 0.
     */
    public ThresholdEntity() {

    }

    /**
     * The template is read without a null check, so a null argument throws NullPointerException on
     * the first copy.
     */
    public ThresholdEntity(TemplateThresholdInfoEntity templateThresholdInfoEntity)
    {
        this.resourceTypeId = templateThresholdInfoEntity.getResourceTypeId();
        this.indicatorId = templateThresholdInfoEntity.getIndicatorId();
        this.templdateId = templateThresholdInfoEntity.getTemplateId();
        setSeverity(templateThresholdInfoEntity.getSeverity());
        setCompareLogic(templateThresholdInfoEntity.getCompareLogic());
        setTriggerType(templateThresholdInfoEntity.getTriggerType());
        setWindow(templateThresholdInfoEntity.getWindow());
        setAlarmSwitch(templateThresholdInfoEntity.getAlarmSwitch());
        setLowValue(templateThresholdInfoEntity.getLowValue());
        setRaiseValue(templateThresholdInfoEntity.getRaiseValue());
        setClearValue(templateThresholdInfoEntity.getClearValue());
        setHighValue(templateThresholdInfoEntity.getHighValue());
        setThresholdReachCount(templateThresholdInfoEntity.getThresholdReachCount());
        setLowClearValue(templateThresholdInfoEntity.getLowClearValue());
        setHighClearValue(templateThresholdInfoEntity.getHighClearValue());
        setIsVisiable(templateThresholdInfoEntity.getIsVisiable());
    }



    public String getIndicatorId() {
        return indicatorId;
    }

    public String getResourceTypeId() {
        return resourceTypeId;
    }

    public String getTempldateId() {
        return templdateId;
    }

    public String getResName() {
        return resName;
    }

    public Integer getTimePeriod() {
        return timePeriod;
    }

    public Set<String> getResIds() {
        return resIds;
    }

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setResourceTypeId(String resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public void setTempldateId(String templdateId) {
        this.templdateId = templdateId;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setTimePeriod(Integer timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setResIds(Set<String> resIds) {
        this.resIds = resIds;
    }
}
