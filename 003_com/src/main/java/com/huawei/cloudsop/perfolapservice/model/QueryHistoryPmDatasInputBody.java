/*
 * Holds what a historical query asks for, with each field bound from the JSON key of the same
 * name. The nested Sort and QueryFilters types and the two enums give the sort and period values
 * their allowed shapes. Unknown keys are ignored at every level that carries ignoreUnknown.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Historical data query: resource type, period, time range, fields, resources, filters and sort.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class QueryHistoryPmDatasInputBody {
    @JsonProperty("resType")
    private String resType;

    /**
     * Jackson maps the period by constant name, so "per5min" binds and "PER5MIN" does not under
     * default settings.
     */
    @JsonProperty("period")
    private PeriodEnum period;

    /**
     * Start and end are plain strings, and nothing here checks their format or that start comes
     * before end.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endTime")
    private String endTime;

    /**
     * Starts as an empty list, so an absent key gives an empty list rather than null.
     */
    @JsonProperty("dimensions")
    private List<String> dimensions = new ArrayList<>();

    @JsonProperty("indicators")
    private List<String> indicators = new ArrayList<>();

    /**
     * Has no default, so it is null when the key is absent.
     */
    @JsonProperty("resIds")
    private List<String> resIds;

    @JsonProperty("sort")
    private Sort sort;

    @JsonProperty("filters")
    private QueryFilters filters;

    /**
     * Periods of the data.
     */
    public enum PeriodEnum {
        minutely, per5min, per10min, per15min, hourly, daily, weekly, monthly, yearly
    }

    /**
     * Sort directions.
     */
    public enum TypeEnum {
        asc, desc
    }

    /**
     * Sort of the rows.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Getter
    @Setter
    public static class Sort {
        @JsonProperty("name")
        private String name;

        @JsonProperty("type")
        private TypeEnum type;
    }

    /**
     * Criteria over the condition ids, and the conditions.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Getter
    @Setter
    public static class QueryFilters {
        @JsonProperty("criteria")
        private String criteria;

        @JsonProperty("conditions")
        private Conditions conditions;
    }

    /**
     * The conditions of the filters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Getter
    @Setter
    public static class Conditions {
        @JsonProperty("condition")
        private List<ConditionsCondition> condition = new ArrayList<>();
    }
}
