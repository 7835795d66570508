/*
 * Request body for changing a threshold policy: the policy itself plus two lists, of indicators
 * and of objects. Jackson binds the nested objects with their own annotations. A list key left out
 * of the JSON stays null here, while an empty JSON array gives an empty list, so readers must
 * handle both.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdPolicyAlterPara {
    /**
     * Deserialized with ThresholdPolicy's own field-based mapping, so its unknown keys are ignored
     * there as well.
     */
    @JsonProperty("thresholdPolicy")
    private ThresholdPolicy thresholdPolicy;

    @JsonProperty("appointIndicator")
    private List<TemplateThresholdInfo> appointIndicator;

    @JsonProperty("appointObject")
    private List<CommonuuidAndResInsId> appointObject;

    public ThresholdPolicy getThresholdPolicy() {
        return thresholdPolicy;
    }

    public void setThresholdPolicy(ThresholdPolicy thresholdPolicy) {
        this.thresholdPolicy = thresholdPolicy;
    }

    public List<TemplateThresholdInfo> getAppointIndicator() {
        return appointIndicator;
    }

    public void setAppointIndicator(List<TemplateThresholdInfo> appointIndicator) {
        this.appointIndicator = appointIndicator;
    }

    public List<CommonuuidAndResInsId> getAppointObject() {
        return appointObject;
    }

    public void setAppointObject(List<CommonuuidAndResInsId> appointObject) {
        this.appointObject = appointObject;
    }
}
