package com.misara.cbb.calculation.sdk.perfdata.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the calculation SDK's performance record: a key and the parallel arrays of
 * indicator ids and their values.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResourceIndicatorValues {
    private ResourceID id;

    private int[] indicators;

    private double[] indicatorValues;
}
