/*
 * Body of updateAlarmLevel: a user id, a filter string and the alarm levels chosen for them, kept
 * as strings.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmLevel {
    @JsonProperty("userId")
    private String userId;

    /**
     * The list is stored and returned by reference, so a caller that edits the list from
     * getSelectedLevels also changes this object. A missing key leaves null, not an empty list.
     */
    @JsonProperty("selectedLevels")
    private List<String> selectedLevels;

    @JsonProperty("filter")
    private String filter;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getSelectedLevels() {
        return selectedLevels;
    }

    public void setSelectedLevels(List<String> selectedLevels) {
        this.selectedLevels = selectedLevels;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
