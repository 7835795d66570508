package com.misara.mbbcbb.alarm.service.threshold.impl;

import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import java.util.Map;
import java.util.Set;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ConfiguredThresholdProvider {
    private Map<String,Map<Integer,AbstractThreshold>> allThresolds;
    private Set<String> resSpecs;
}
