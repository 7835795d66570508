/*
 * Holds how a history data query sorts its rows.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Order of a history data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class DQOrder {
    @JsonProperty("orderType")
    private String orderType;

    /**
     * Starts empty, so a query with no orderColumn member still has a list to walk.
     */
    @JsonProperty("orderColumn")
    private List<DQColumn> orderColumn = new ArrayList<>();
}
