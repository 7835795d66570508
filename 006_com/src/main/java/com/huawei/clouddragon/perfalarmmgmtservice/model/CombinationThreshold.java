/*
 * Bundles a resource type and instance, a severity, a compare code, a start and end time and a
 * list of per-indicator values into one JSON object. Jackson fills the fields directly by their
 * annotated names; unknown keys are ignored and the accessors take no part in binding.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CombinationThreshold {
    @JsonProperty("resTypeId")
    private Integer resTypeId;

    @JsonProperty("resInsId")
    private String resInsId;

    @JsonProperty("severity")
    private Integer severity;

    @JsonProperty("compareLogic")
    private Integer compareLogic;

    /**
     * No unit, and no ordering against endTime, is checked in this class.
     */
    @JsonProperty("startTime")
    private Long startTime;

    @JsonProperty("endTime")
    private Long endTime;

    /**
     * Starts as an empty list, so a new object or a JSON payload without the values key gives an
     * empty list instead of null; setValues(null) still makes it null.
     */
    @JsonProperty("values")
    private List<IndicatorThresholdValue> values = new ArrayList<>();

    public Integer getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(Integer resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResInsId() {
        return resInsId;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public Integer getCompareLogic() {
        return compareLogic;
    }

    public void setCompareLogic(Integer compareLogic) {
        this.compareLogic = compareLogic;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<IndicatorThresholdValue> getValues() {
        return values;
    }

    public void setValues(List<IndicatorThresholdValue> values) {
        this.values = values;
    }
}
