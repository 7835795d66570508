package com.misara.mbbcbb.alarm.model;

import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class IndicatorThreshold {
    private int compareLogic;
    private int indicatorId;
    private Map<Integer,ThresholdValue> values;
}
