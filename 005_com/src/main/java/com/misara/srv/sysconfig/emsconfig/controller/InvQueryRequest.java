/*
 * Request body for a temporary inventory query. It carries the resource specification type, the
 * fields to return, a last synchronisation time, a destination ID list, an attribute type, a
 * filter and ordering, and paging by page size and token. Jackson ignores unknown properties when
 * reading it. The lists start empty, while filter and pageToken start null.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description -InvQueryRequest data class for holding resspeckey and resource fields
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryRequest 
{

	private String resSpecType;
	/**
	 * The list getters return the stored lists, so callers can add entries in place without
	 * calling a setter.
	 */
	private List<String> inventoryFields = new ArrayList<>();
	private long lastSynchTime;
	private List<String> dstIDList = new ArrayList<>();
	private int attrType;
	private InvFilter filter;
	private List<InvOrder> order = new ArrayList<>();
	private int pageSize;
	private String pageToken;

	public String getResSpecType() {
		return resSpecType;
	}

	public List<String> getInventoryFields() {
		return inventoryFields;
	}

	public long getLastSynchTime() {
		return lastSynchTime;
	}

	public List<String> getDstIDList() {
		return dstIDList;
	}

	public int getAttrType() {
		return attrType;
	}

	public InvFilter getFilter() {
		return filter;
	}

	public List<InvOrder> getOrder() {
		return order;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getPageToken() {
		return pageToken;
	}

	public void setResSpecType(String resSpecType) {
		this.resSpecType = resSpecType;
	}

	public void setInventoryFields(List<String> inventoryFields) {
		this.inventoryFields = inventoryFields;
	}

	public void setLastSynchTime(long lastSynchTime) {
		this.lastSynchTime = lastSynchTime;
	}

	public void setDstIDList(List<String> dstIDList) {
		this.dstIDList = dstIDList;
	}
	public void setAttrType(int attrType) {
		this.attrType = attrType;
	}

	public void setFilter(InvFilter filter) {
		this.filter = filter;
	}

	public void setOrder(List<InvOrder> order) {
		this.order = order;
	}

	/**
	 * The parameter name differs from the field, but Jackson derives the property name from the
	 * setter, so it is still read and written as pageSize.
	 */
	public void setPageSize(int numberPerPage) {
		this.pageSize = numberPerPage;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}


}
