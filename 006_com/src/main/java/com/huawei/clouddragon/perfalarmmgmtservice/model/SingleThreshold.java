/*
 * Describes one threshold for one indicator, keyed by a uuid, with resource type and indicator IDs
 * as strings, a compare code, a trigger type and a map of ThresholdValue entries. It shares field
 * names with IndicatorThreshold but has no resource list, template, periods or switch. Jackson
 * binds the fields directly.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SingleThreshold {
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("resourceTypeId")
    private String resourceTypeId;

    @JsonProperty("indicatorId")
    private String indicatorId;

    /**
     * Boxed Integer, null when absent, with no range check.
     */
    @JsonProperty("compareLogic")
    private Integer compareLogic;

    @JsonProperty("triggerType")
    private Integer triggerType;

    /**
     * Map keys are taken verbatim from the JSON object's keys; the getter returns the live map, so
     * edits through it change this object.
     */
    @JsonProperty("values")
    private Map<String, ThresholdValue> values;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(String resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public String getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public Integer getCompareLogic() {
        return compareLogic;
    }

    public void setCompareLogic(Integer compareLogic) {
        this.compareLogic = compareLogic;
    }

    public Integer getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(Integer triggerType) {
        this.triggerType = triggerType;
    }

    public Map<String, ThresholdValue> getValues() {
        return values;
    }

    public void setValues(Map<String, ThresholdValue> values) {
        this.values = values;
    }
}
