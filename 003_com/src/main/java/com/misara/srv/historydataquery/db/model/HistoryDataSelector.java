/*
 * DataSelector for history queries that adds the page-token fields (collect time, insert time and
 * unique ID). It keeps its own time ID offset and only-time ID.
 */
package com.misara.srv.historydataquery.db.model;

import com.misara.cbb.common.util.NameUtil;

public class HistoryDataSelector extends DataSelector {
	/**
	 * These redeclare DataSelector's fields of the same names. Because the accessors below
	 * override DataSelector's, calls made through either type read and write these copies.
	 */
	private long timeidOffset;
	private long collectTime;
	private long insertTine;
	private long uniqueid;
	private long onlyTimeid;

	@Override
	public void addIndicator(String ind) {
		String name = NameUtil.getDataColName(getType(), ind);
		super.addColumn(name);
		super.addDataCol(name);
	}

	@Override
	public long getTimeidOffset() {
		return timeidOffset;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public long getInsertTine() {
		return insertTine;
	}

	public long getUniqueid() {
		return uniqueid;
	}

	public long getOnlyTimeid() {
		return onlyTimeid;
	}

	@Override
	public void setTimeidOffset(long timeidOffset) {
		this.timeidOffset = timeidOffset;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	public void setInsertTine(long insertTine) {
		this.insertTine = insertTine;
	}

	public void setUniqueid(long uniqueid) {
		this.uniqueid = uniqueid;
	}

	@Override
	public void setOnlyTimeid(long onlyTimeid) {
		this.onlyTimeid = onlyTimeid;
	}
}
