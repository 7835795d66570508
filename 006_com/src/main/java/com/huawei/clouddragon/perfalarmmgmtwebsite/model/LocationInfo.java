/*
 * Body of addLocationInfo and removeLocationInfo in AlarmFilterWebResource: a user id, a filter
 * string and one location-info string.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LocationInfo {
    @JsonProperty("userId")
    private String userId;

    /**
     * The location is one opaque string. Both operations take the same body, so the request path,
     * not a field, decides whether the location is added or removed.
     */
    @JsonProperty("locationInfo")
    private String locationInfo;

    @JsonProperty("filter")
    private String filter;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
