/*
 * Describes one indicator by its name, a threshold string and a time granularity. Both enum fields
 * are bound from JSON by constant name, and unknown keys are skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One indicator of an SLA policy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlaIndicator {
    /**
     * A name string outside these five constants, or one with different casing, makes Jackson's
     * default binding fail.
     */
    public enum NameEnum {
        PACKAGELOSS, LATENCY, THROUGHPUT, SERVICEAVAILABLERATE, JITTER
    }

    public enum TimeGranularEnum {
        MINUTE, HOUR, DAY, WEEK, MONTH
    }

    @JsonProperty("name")
    private NameEnum name;

    /**
     * Free text: no unit or numeric check happens here, so a reader that needs a number must parse
     * it.
     */
    @JsonProperty("threshold")
    private String threshold;

    @JsonProperty("timeGranular")
    private TimeGranularEnum timeGranular;

    @JsonProperty("name")
    public NameEnum getName() {
        return name;
    }

    public void setName(NameEnum name) {
        this.name = name;
    }

    @JsonProperty("threshold")
    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    @JsonProperty("timeGranular")
    public TimeGranularEnum getTimeGranular() {
        return timeGranular;
    }

    public void setTimeGranular(TimeGranularEnum timeGranular) {
        this.timeGranular = timeGranular;
    }
}
