package com.misara.cbb.sysconfig.model.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the model SDK's resource specification (resource type) of a performance solution:
 * its id, name, solution, properties and indicators.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSpecification {
    @JsonProperty("ID")
    private int iD;

    private String name;

    private int solutionID;

    private List<Property> propertySpecification = new ArrayList<>();

    private List<Indicator> indicatorSpecification = new ArrayList<>();

    /**
     * Makes the property and indicator lists read from a model answer ready to be read: a list the
     * answer left out becomes empty.
     */
    public void parseNameValueList() {
        if (propertySpecification == null) {
            propertySpecification = new ArrayList<>();
        }
        if (indicatorSpecification == null) {
            indicatorSpecification = new ArrayList<>();
        }
    }
}
