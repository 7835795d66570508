/*
 * Plain holder for a threshold template's ID, name, status, threshold type and resource type ID,
 * with one getter and setter per field and no defaults or checks, so every field stays null until
 * it is set.
 */
package com.misara.srv.alarm.threshold.db.model;

public class ThresholdTemplateEntity {
    private String templateId;
    private String templateName;
    /**
     * Boxed Integer, so status and thresholdType can be null, and unboxing a null into int throws.
     */
    private Integer status;
    private Integer thresholdType;
    private String resTypeId;


    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }
}
