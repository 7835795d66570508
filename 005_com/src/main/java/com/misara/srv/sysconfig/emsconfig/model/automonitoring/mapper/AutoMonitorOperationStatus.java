/*
 * Pairs a resource spec ID with a map of messages keyed by integer.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import java.util.HashMap;
import java.util.Map;

public class AutoMonitorOperationStatus {

    int resSpecID;
    /**
     * Starts as an empty HashMap, and the getter returns this same map, so callers adding entries
     * change this object directly.
     */
    Map<Integer, String> mapMessages = new HashMap<>();

    public int getResSpecID() {
        return resSpecID;
    }

    public Map<Integer, String> getMapMessages() {
        return mapMessages;
    }

    public void setResSpecID(int resSpecID) {
        this.resSpecID = resSpecID;
    }

    public void setMapMessages(Map<Integer, String> mapMessages) {
        this.mapMessages = mapMessages;
    }

}
