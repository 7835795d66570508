/*
 * Wraps the rows of the historical data query.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The rows of the historical data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class PmDatas {
    /**
     * The list sits under the member pmData and is null unless set.
     */
    @JsonProperty("pmData")
    private List<PmDatasPmData> pmData;
}
