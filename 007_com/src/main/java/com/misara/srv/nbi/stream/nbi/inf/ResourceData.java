/*
 * Mutable holder of string entries under one time ID, which it renders as a JSON object.
 */
package com.misara.srv.nbi.stream.nbi.inf;

import java.util.ArrayList;
import java.util.List;

public class ResourceData {
	
	private final long timeId;
	private final List<String> datas;
	
	public ResourceData(long timeId) {
		this.timeId = timeId;
		this.datas = new ArrayList<String>();
	}

	public ResourceData addData(String data) {
		datas.add(data);
		return this;
	}
	
	public ResourceData addAllData(List<String> data) {
		datas.addAll(data);
		return this;
	}
	
	public List<String> getAllData() {
		return datas;
	}
	
	public int getSize() {
		return datas.size();
	}
	
	/**
	 * Entries are appended unescaped between commas, so each must already be valid JSON: time ID 5
	 * with entries {"a":1} and 2 yields {"time_id":"5","datas":[{"a":1},2]}.
	 */
	public String toJSONString() {
		StringBuilder buff = new StringBuilder();
		buff.append("{\"time_id\":\"").append(timeId).append("\",\"datas\":[");
		String comma = "";
		for(String data: datas) {
			buff.append(comma).append(data);
			comma = ",";
		}
		buff.append("]}");
		return buff.toString();
	}
	
	@Override
	public String toString() {
		return toJSONString();
	}

	/**
	 * @return the timeId
	 */
	public long getTimeId() {
		return timeId;
	}
}
