/*
 * Groups indicator-id lists by string key; both maps start as immutable empty maps, so assign new
 * ones.
 */
package com.misara.srv.alarm.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class SpecialIndicators {
    private Map<String, List<IndicatorID>> originalSlaIndicators = Collections.emptyMap();
    private Map<String, List<IndicatorID>> trafficPlungeIndicators = Collections.emptyMap();
}
