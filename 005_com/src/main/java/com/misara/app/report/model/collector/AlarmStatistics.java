/*
 * Holds alarm counts for a device and an alarm type in a two-level map; Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.misara.app.report.model.collector;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class AlarmStatistics {
	private String alarmType;
	private String deviceId;
	private Map<String, HashMap<String, Long>> staticsMap = new HashMap<String, HashMap<String, Long>>();

}
