/*
 * Holds paging input for an alarm query: a page size that stays at 80 unless set, a map of query
 * conditions, and a long lastAlmSN used as the parameter for scrolling forward.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * When Jackson deserializes this class, unknown JSON properties are skipped instead of causing a
 * failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmFilter {
	//每页告警条数
	private int pageSize = 80;
	private Map<String,String> qCondition;
	//用于向前滚动的参数
	private long lastAlmSN;

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, String> getQCondition() {
		return qCondition;
	}

	public long getLastAlmSN() {
		return lastAlmSN;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setQCondition(Map<String, String> qCondition) {
		this.qCondition = qCondition;
	}
	public void setLastAlmSN(long lastAlmSN) {
		this.lastAlmSN = lastAlmSN;
	}
	
	
}
