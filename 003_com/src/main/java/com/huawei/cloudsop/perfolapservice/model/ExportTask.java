package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * An export task as given by the NBI caller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ExportTask {
    /**
     * Enum members accept only the exact constant names. Any other value fails the read;
     * ignoreUnknown covers unknown members, not unknown values.
     */
    @JsonProperty("resType")
    private ResTypeEnum resType;

    @JsonProperty("period")
    private PeriodEnum period;

    @JsonProperty("domain")
    private DomainEnum domain;

    @JsonProperty("dateRanges")
    private DateRanges dateRanges;

    @JsonProperty("dimensions")
    private List<String> dimensions;

    @JsonProperty("metrics")
    private List<String> metrics;

    @JsonProperty("dimensionFilters")
    private FilterGroup dimensionFilters;

    @JsonProperty("metricFilters")
    private FilterGroup metricFilters;

    /**
     * Resource types an export can be made of.
     */
    public enum ResTypeEnum {
        /**
         * The constant names are the JSON values, so renaming one changes the accepted input.
         */
        NE, BOARD, PORT, TUNNEL, LINK
    }

    /**
     * Periods an export can be made of.
     */
    public enum PeriodEnum {
        /**
         * This is a different set from PmDatasPmData.PeriodEnum; values do not carry over between
         * them by name.
         */
        FIVE_MINUTES, FIFTEEN_MINUTES, HOUR, DAY, WEEK, YEAR
    }

    /**
     * Network domains.
     */
    public enum DomainEnum {
        IP, OTN
    }

    /**
     * How the filters of a group are joined.
     */
    public enum OperatorEnum {
        /**
         * Lower case, because the constant names are the JSON values.
         */
        and, or
    }

    /**
     * Time range of the export, in milliseconds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Getter
    @Setter
    public static class DateRanges {
        /**
         * Primitive longs: absent times read as 0. Nothing here checks that start comes before
         * end.
         */
        @JsonProperty("startTime")
        private long startTime;

        @JsonProperty("endTime")
        private long endTime;
    }

    /**
     * Filters joined by one operator.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Getter
    @Setter
    public static class FilterGroup {
        @JsonProperty("operator")
        private OperatorEnum operator;

        /**
         * No empty default, so a group without filters may hold null.
         */
        @JsonProperty("filters")
        private List<Filters> filters;
    }
}
