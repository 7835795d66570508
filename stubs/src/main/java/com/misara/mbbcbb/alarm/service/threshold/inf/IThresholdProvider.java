package com.misara.mbbcbb.alarm.service.threshold.inf;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class IThresholdProvider {
    public Object getThreshold(String arg0, String arg1, String arg2) {
        return null;
    }
}
