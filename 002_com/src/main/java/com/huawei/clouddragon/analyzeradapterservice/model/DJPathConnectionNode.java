/*
 * Describes one hop of a path constraint for Jackson as two end objects, a path type and a
 * direction, all read from JSON with unknown keys ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One hop of a path constraint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DJPathConnectionNode {
    @JsonProperty("aObject")
    private DJObject aObject;

    @JsonProperty("zObject")
    private DJObject zObject;

    /**
     * Path type and direction are free strings, not enums, so any value sent is accepted
     * unchecked.
     */
    @JsonProperty("pathType")
    private String pathType;

    @JsonProperty("direction")
    private String direction;

    /**
     * Keep the explicit name: for a getter called getAObject, Jackson's default naming would
     * produce aobject, so the annotations pin the wire key to aObject. The same holds for zObject.
     */
    @JsonProperty("aObject")
    public DJObject getAObject() {
        return aObject;
    }

    public void setAObject(DJObject aObject) {
        this.aObject = aObject;
    }

    @JsonProperty("zObject")
    public DJObject getZObject() {
        return zObject;
    }

    public void setZObject(DJObject zObject) {
        this.zObject = zObject;
    }

    @JsonProperty("pathType")
    public String getPathType() {
        return pathType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    @JsonProperty("direction")
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
