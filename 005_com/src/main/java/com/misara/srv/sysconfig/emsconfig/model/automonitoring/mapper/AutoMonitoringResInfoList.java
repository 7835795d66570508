/*
 * Wraps a list of AutoMonitoringResInfo records.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import java.util.ArrayList;
import java.util.List;

public class AutoMonitoringResInfoList {
    /**
     * Starts empty, not null; the getter returns this live list, so additions through it change
     * the wrapper's contents.
     */
    List<AutoMonitoringResInfo> oAutoMonitoringResInfolst = new ArrayList<>();

    public void setoAutoMonitoringResInfolst(List<AutoMonitoringResInfo> oAutoMonitoringResInfolst) {
        this.oAutoMonitoringResInfolst = oAutoMonitoringResInfolst;
    }

    public List<AutoMonitoringResInfo> getoAutoMonitoringResInfolst() {
        return oAutoMonitoringResInfolst;
    }
}
