package com.misara.cbb.calculation.sdk.perfdata.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the calculation SDK's key of one performance record: resource type, resource,
 * period and collect time.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResourceID {
    private int resourceSpecID;

    private long resourceID;

    private int period;

    private long collectTime;
}
