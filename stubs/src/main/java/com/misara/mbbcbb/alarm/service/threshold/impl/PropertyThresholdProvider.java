package com.misara.mbbcbb.alarm.service.threshold.impl;

import com.misara.mbbcbb.alarm.utils.inf.IMapStorage;
import java.util.Map;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class PropertyThresholdProvider {
    private Map<String,IMapStorage<String>> invMap;
    public PropertyThresholdProvider(String arg0, String arg1) {
    }
    public PropertyThresholdProvider() {
    }
    public Object addIndicatorPropRelation(String arg0, String arg1, int arg2, String arg3, int arg4) {
        return null;
    }
    public Object syncThreshold() {
        return null;
    }
}
