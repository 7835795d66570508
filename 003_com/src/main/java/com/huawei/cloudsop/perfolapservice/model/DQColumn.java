package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A column of a history data query, of inventory or data type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class DQColumn {
    @JsonProperty("name")
    private String name;

    /**
     * A free string; no enum limits it to the inventory or data kinds.
     */
    @JsonProperty("type")
    private String type;
}
