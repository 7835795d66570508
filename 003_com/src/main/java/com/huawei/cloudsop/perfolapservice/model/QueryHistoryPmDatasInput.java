/*
 * Wraps the historical query body under one fixed JSON key.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Input of the historical data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class QueryHistoryPmDatasInput {
    /**
     * A body sent under any other key is ignored, which leaves this field null.
     */
    @JsonProperty("huaweiNceCommonPmInsightsdatainput")
    private QueryHistoryPmDatasInputBody huaweiNceCommonPmInsightsdatainput;
}
