/*
 * Request body that sets a status flag for a list of template ids under one resource type. Unknown
 * keys are ignored and absent keys stay null.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdStatusUpdatePara {
    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("templateIds")
    private List<String> templateIds;

    /**
     * Here "status" is a Boolean, while ThresholdPolicy maps the same key to an Integer, so one
     * JSON document cannot fill both classes' status fields.
     */
    @JsonProperty("status")
    private Boolean status;

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public List<String> getTemplateIds() {
        return templateIds;
    }

    public void setTemplateIds(List<String> templateIds) {
        this.templateIds = templateIds;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
