/*
 * Carries the answer's data as a single PmDatas member.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Output body of the historical data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class QueryHistoryPmDatasOutputBody {
    /**
     * Null when the key is absent from the JSON.
     */
    @JsonProperty("pmDatas")
    private PmDatas pmDatas;
}
