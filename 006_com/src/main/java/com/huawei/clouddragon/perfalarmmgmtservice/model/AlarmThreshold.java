/*
 * Answer of a threshold query: a count, an error message and the list of indicator thresholds.
 * Jackson reads and writes the three fields directly and ignores unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmThreshold {
    /**
     * A separate int from the list, so it does not have to match the list's size; it defaults to 0
     * when absent.
     */
    @JsonProperty("total")
    private int total;

    /**
     * Null when the JSON has no errMsg key.
     */
    @JsonProperty("errMsg")
    private String errMsg;

    /**
     * Null, not empty, when the JSON has no thresholds key.
     */
    @JsonProperty("thresholds")
    private List<IndicatorAlarmThreshold> thresholds;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are shared with this object.
     */
    public List<IndicatorAlarmThreshold> getThresholds() {
        return thresholds;
    }

    public void setThresholds(List<IndicatorAlarmThreshold> thresholds) {
        this.thresholds = thresholds;
    }
}
