/*
 * Mutable holder for a resource id, a limit and offset, and a filter in three forms: a string, a
 * Filter and an InvFilter. It has no logic; the ints start at 0 and the three filter fields start
 * at null until set.
 */
package com.huawei.misara.model;

import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.perfinventory.model.sql.Filter;

public class FilterCondition {

	private int resourceId;
	private int limit;
	private int offset;
	/**
	 * The three filter fields are stored independently, so setting one neither clears nor fills
	 * the others.
	 */
	private String strFilter;
	private Filter filter;
	private InvFilter invFilter;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getStrFilter() {
		return strFilter;
	}

	public void setStrFilter(String strFilter) {
		this.strFilter = strFilter;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public InvFilter getInvFilter() {
		return invFilter;
	}

	public void setInvFilter(InvFilter invFilter) {
		this.invFilter = invFilter;
	}

}
