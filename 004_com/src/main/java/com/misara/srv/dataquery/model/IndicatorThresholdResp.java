package com.misara.srv.dataquery.model;

import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class IndicatorThresholdResp {
    private String indicator;
    /**
     * Copies nothing from its argument, so indicator stays null until it is set.
     */
    public IndicatorThresholdResp(IndicatorThreshold indicatorThreshold) {
    }
    public IndicatorThresholdResp() {
    }
}
