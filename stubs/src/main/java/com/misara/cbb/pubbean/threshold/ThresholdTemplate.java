package com.misara.cbb.pubbean.threshold;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the shared bean of a threshold template as the web side passes it on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThresholdTemplate {
    private String templateId;
    private String templateName;
    private String resTypeId;
    private Integer thresholdType;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }
}
