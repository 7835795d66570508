/*
 * Holds the leased line to route number mapping answer as a list of RouteNumMapping entries under
 * lineRouteMapping.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Leased line to route number mapping answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineRouteMappingRestRsp {
    /**
     * Starts empty, so a reply without the key gives zero mappings instead of null; the setter
     * stores the caller's list itself.
     */
    @JsonProperty("lineRouteMapping")
    private List<RouteNumMapping> lineRouteMapping = new ArrayList<>();

    @JsonProperty("lineRouteMapping")
    public List<RouteNumMapping> getLineRouteMapping() {
        return lineRouteMapping;
    }

    public void setLineRouteMapping(List<RouteNumMapping> lineRouteMapping) {
        this.lineRouteMapping = lineRouteMapping;
    }
}
