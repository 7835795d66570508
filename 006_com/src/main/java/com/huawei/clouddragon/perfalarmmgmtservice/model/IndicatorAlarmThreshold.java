/*
 * Describes alarm thresholds for one indicator of a type: a type ID, an indicator name, a compare
 * code and a list of IndicatorAlarmThresholdValue entries. Jackson binds the fields directly and
 * ignores unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IndicatorAlarmThreshold {
    @JsonProperty("typeId")
    private String typeId;

    @JsonProperty("indicator")
    private String indicator;

    @JsonProperty("compareLogic")
    private Integer compareLogic;

    /**
     * No initializer, so a payload without thresholds leaves null here, unlike
     * CombinationThreshold.values; guard before iterating.
     */
    @JsonProperty("thresholds")
    private List<IndicatorAlarmThresholdValue> thresholds;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public Integer getCompareLogic() {
        return compareLogic;
    }

    public void setCompareLogic(Integer compareLogic) {
        this.compareLogic = compareLogic;
    }

    /**
     * Hands out the stored list itself, not a copy.
     */
    public List<IndicatorAlarmThresholdValue> getThresholds() {
        return thresholds;
    }

    public void setThresholds(List<IndicatorAlarmThresholdValue> thresholds) {
        this.thresholds = thresholds;
    }
}
