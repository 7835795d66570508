/*
 * Wraps a list of resource records. The constructor starts it as an empty ArrayList so callers can
 * add entries directly, but the setter can replace it with any list.
 */
package com.misara.app.automonitor.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

public @Data class AutoMonitoringResInfoList {
	List<AutoMonitoringResInfo> oAutoMonitoringResInfolst;

	public AutoMonitoringResInfoList() {
		this.oAutoMonitoringResInfolst = new ArrayList<AutoMonitoringResInfo>();
	}

	public List<AutoMonitoringResInfo> getOAutoMonitoringResInfolst() {
		return oAutoMonitoringResInfolst;
	}

	public void setOAutoMonitoringResInfolst(
			List<AutoMonitoringResInfo> oAutoMonitoringResInfolst) {
		this.oAutoMonitoringResInfolst = oAutoMonitoringResInfolst;
	}
}
