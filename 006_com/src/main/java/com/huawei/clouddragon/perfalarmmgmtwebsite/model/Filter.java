/*
 * One user's alarm filter settings as sent by the website: user and filter strings, a filter name,
 * a persistent period, a data string, selected types, a resource type and the chosen resources.
 * AlarmFilterWebResource receives this one class in setUserSelectedAlarmPersistantPeriod,
 * updateAlarmType and updateSelectedResources, so a body meant for one of them may leave the other
 * fields null.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Filter {
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("filter")
    private String filter;

    @JsonProperty("filterName")
    private String filterName;

    @JsonProperty("persistantPeriod")
    private String persistantPeriod;

    @JsonProperty("data")
    private String data;

    @JsonProperty("selectedTypes")
    private List<String> selectedTypes;

    @JsonProperty("resTypeId")
    private String resTypeId;

    /**
     * Uses the same AlarmFilterResourceModel type as query result pages, so a row taken from a
     * result page can be placed in this list as it is.
     */
    @JsonProperty("filterResources")
    private List<AlarmFilterResourceModel> filterResources;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getPersistantPeriod() {
        return persistantPeriod;
    }

    public void setPersistantPeriod(String persistantPeriod) {
        this.persistantPeriod = persistantPeriod;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<String> getSelectedTypes() {
        return selectedTypes;
    }

    public void setSelectedTypes(List<String> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public List<AlarmFilterResourceModel> getFilterResources() {
        return filterResources;
    }

    public void setFilterResources(List<AlarmFilterResourceModel> filterResources) {
        this.filterResources = filterResources;
    }
}
