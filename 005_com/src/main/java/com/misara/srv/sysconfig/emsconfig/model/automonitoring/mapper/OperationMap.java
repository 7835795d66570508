/*
 * Groups AutoMonitorOprMsg lists under string keys.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationMap {
    /**
     * Starts as an empty HashMap; getOperationMap returns it live, so callers can add entries
     * directly.
     */
    Map<String, List<AutoMonitorOprMsg>> operationMaps = new HashMap<>();
    public Map<String, List<AutoMonitorOprMsg>> getOperationMap() {
        return operationMaps;
    }

    public void setOperationMap(Map<String, List<AutoMonitorOprMsg>> operationMap) {
        this.operationMaps = operationMap;
    }
}
