package com.misara.cbb.perfinventory.model.inv;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the performance inventory library's record of one resource instance: its id and
 * its property values keyed by property id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformanceInventory {
    private Long invID;
    private Map<Integer, String> properties = new HashMap<>();

    public Long getInvID() {
        return invID;
    }

    public void setInvID(Long invID) {
        this.invID = invID;
    }

    public Map<Integer, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<Integer, String> properties) {
        this.properties = properties;
    }

    public String propertyValueByID(Integer propID) {
        return properties == null ? null : properties.get(propID);
    }
}
