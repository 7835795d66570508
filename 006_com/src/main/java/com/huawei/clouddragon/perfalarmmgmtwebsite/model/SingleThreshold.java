/*
 * Adds a uuid and two ring strings to the fields inherited from IndicatorThreshold. Jackson writes
 * parent and child fields together as one flat JSON object.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The class-level annotations are repeated here, so field binding and ignoring unknown keys also
 * apply to the subclass fields. Keys must stay distinct from the parent's, because a clash would
 * map two fields to one JSON name, which Jackson rejects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SingleThreshold extends IndicatorThreshold {
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("ringName")
    private String ringName;

    @JsonProperty("ringType")
    private String ringType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingType() {
        return ringType;
    }

    public void setRingType(String ringType) {
        this.ringType = ringType;
    }
}
