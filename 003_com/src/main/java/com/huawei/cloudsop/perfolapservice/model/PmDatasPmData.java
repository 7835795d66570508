/*
 * Holds one row of the historical data query: resource, period, generation time, and dimension and
 * indicator values.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the historical data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class PmDatasPmData {
    @JsonProperty("resId")
    private String resId;

    @JsonProperty("resName")
    private String resName;

    @JsonProperty("period")
    private PeriodEnum period;

    /**
     * The generation time is a string, not a number, so its format is whatever the producer
     * writes.
     */
    @JsonProperty("generationTime")
    private String generationTime;

    @JsonProperty("dimensions")
    private Dimensions dimensions;

    @JsonProperty("indicators")
    private Indicators indicators;

    /**
     * Periods of the data.
     */
    public enum PeriodEnum {
        /**
         * The constants are lowercase so that Jackson matches them to JSON values by name, such as
         * per15min; any other value fails the read. These differ from the period constants of
         * ExportTask.
         */
        minutely, per5min, per10min, per15min, hourly, daily, weekly, monthly, yearly
    }
}
