package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * Stand-in for the strategy SDK's collection strategy: its task filters, with source, type and
 * times.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Strategy {
    @JsonProperty("ID")
    private int iD;

    private String name;

    private String description;

    private int source;

    private int type;

    private long createTime;

    private long updateTime;

    private List<IndicatorTaskFilter> indicatorTaskFilters = new ArrayList<>();

    /**
     * Puts the current base period in place of every base period in the period lists of the
     * strategy's indicator filter conditions (e.g. "5,60" with base periods [5, 15] and current
     * base period 15 gives "15,60").
     */
    public void updateBasePeriod(String currentBasePeriod, List<String> basePeriods) {
        if (currentBasePeriod == null || currentBasePeriod.isEmpty() || basePeriods == null) {
            return;
        }
        for (IndicatorTaskFilter taskFilter : indicatorTaskFilters) {
            for (IndicatorFilter filter : taskFilter.getKPIFilter()) {
                for (IndicatorFilterCondition condition : filter.getIndicatorFilterConditions()) {
                    condition.setPeriodList(replaceBase(condition.getPeriodList(), currentBasePeriod, basePeriods));
                }
            }
        }
    }

    private static String replaceBase(String periodList, String current, List<String> basePeriods) {
        if (periodList == null || periodList.isEmpty()) {
            return periodList;
        }
        Set<String> periods = new LinkedHashSet<>();
        for (String period : periodList.split(",")) {
            periods.add(basePeriods.contains(period.trim()) ? current : period.trim());
        }
        return String.join(",", periods);
    }
}
