/*
 * Threshold settings of one indicator on one resource type: compare logic, trigger type, window,
 * reach count, periods, an alarm switch and two string-keyed maps of threshold values. One map
 * holds raise/clear pairs and the other holds high/low ranges. SingleThreshold extends this class,
 * so both share this JSON layout.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IndicatorThreshold {
    @JsonProperty("resourceTypeId")
    private String resourceTypeId;

    @JsonProperty("indicatorId")
    private String indicatorId;

    /**
     * compareLogic, triggerType and alarmSwitch are Integers with no checks here. Their allowed
     * codes are set by whatever reads them, and a missing key gives null.
     */
    @JsonProperty("compareLogic")
    private Integer compareLogic;

    @JsonProperty("triggerType")
    private Integer triggerType;

    /**
     * window is a single string and periods is a list of strings, so this class parses neither
     * into a time value.
     */
    @JsonProperty("window")
    private String window;

    /** Passed on to and from the service as it is. */
    @JsonProperty("thresholdReachCount")
    private Integer thresholdReachCount;

    @JsonProperty("periods")
    private List<String> periods;

    @JsonProperty("alarmSwitch")
    private Integer alarmSwitch;

    /**
     * values and rangeValues are separate maps, both keyed by strings. This class requires
     * neither, so both, one or neither may be present.
     */
    @JsonProperty("values")
    private Map<String, ThresholdValue> values;

    @JsonProperty("rangeValues")
    private Map<String, ThresholdRangeValue> rangeValues;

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

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public List<String> getPeriods() {
        return periods;
    }

    public void setPeriods(List<String> periods) {
        this.periods = periods;
    }

    public Integer getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(Integer alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public Map<String, ThresholdValue> getValues() {
        return values;
    }

    public void setValues(Map<String, ThresholdValue> values) {
        this.values = values;
    }

    public Map<String, ThresholdRangeValue> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(Map<String, ThresholdRangeValue> rangeValues) {
        this.rangeValues = rangeValues;
    }
}
