/*
 * Wraps one page of FaultInfo results together with totalNum, pageSize, totalPageNo and
 * currentPage. The counters are stored as given and never recomputed, so totalPageNo is not
 * derived here from totalNum and pageSize, and data stays null when it is absent from the input.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jackson ignores extra JSON fields in a response rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmMapInfo {
	private List<FaultInfo> data;
	private int totalNum;//总的记录条数
	private int pageSize;//每页的记录条数
	private int totalPageNo;//总页数
	private int currentPage;//当前页
	public List<FaultInfo> getData() {
		return data;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalPageNo() {
		return totalPageNo;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setData(List<FaultInfo> data) {
		this.data = data;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTotalPageNo(int totalPageNo) {
		this.totalPageNo = totalPageNo;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	
}
