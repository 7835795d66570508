/*
 * Condition for a threshold query that holds a single type id, bound field-wise by Jackson with
 * unknown keys ignored.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmThresholdCondition {
    /**
     * Kept as a String, so any JSON text value deserializes without numeric checks.
     */
    @JsonProperty("typeId")
    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
