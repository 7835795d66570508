/*
 * Holds the row range asked for by a history data query.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Index range of the rows asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class DQRange {
    /**
     * Both are primitive ints, so missing members read as 0; this class does not check that start
     * comes before end.
     */
    @JsonProperty("startIndex")
    private int startIndex;

    @JsonProperty("endIndex")
    private int endIndex;
}
