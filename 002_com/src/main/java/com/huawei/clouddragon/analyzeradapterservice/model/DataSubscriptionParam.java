/*
 * Describes a data subscription to send: the requesting app name, a DestinationInfo for delivery,
 * and a list of DataFilter entries naming resource types and periods. Jackson maps each piece
 * under its own key and skips unknown ones.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A data subscription: who asks, where data goes, which data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSubscriptionParam {
    @JsonProperty("appName")
    private String appName;

    /**
     * This has no default object, so destination stays null unless it is set or sent.
     */
    @JsonProperty("destination")
    private DestinationInfo destination;

    /**
     * Starts empty; filters are added through getDataFilters() or replaced with setDataFilters,
     * which stores the given list itself.
     */
    @JsonProperty("dataFilters")
    private List<DataFilter> dataFilters = new ArrayList<>();

    @JsonProperty("appName")
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @JsonProperty("destination")
    public DestinationInfo getDestination() {
        return destination;
    }

    public void setDestination(DestinationInfo destination) {
        this.destination = destination;
    }

    @JsonProperty("dataFilters")
    public List<DataFilter> getDataFilters() {
        return dataFilters;
    }

    public void setDataFilters(List<DataFilter> dataFilters) {
        this.dataFilters = dataFilters;
    }
}
