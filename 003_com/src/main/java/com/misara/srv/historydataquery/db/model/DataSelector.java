/*
 * Selector for raw data queries that turns indicator IDs into data column names and adds each one
 * as both a selected column and a data column. It also carries two time ID values.
 */
package com.misara.srv.historydataquery.db.model;

import com.misara.cbb.common.util.NameUtil;

public class DataSelector extends Selector {
	private long onlyTimeid;
	private long timeidOffset;

	@Override
	public void addIndicator(String ind) {
		String name = NameUtil.getDataColName(getType(), ind);
		super.addColumn(name);
		super.addDataCol(name);
	}

	/**
	 * New-model indicators are used as column names exactly as given. Only the old model maps them
	 * through NameUtil with the current type.
	 */
	public void addIndicatorUniversal(String ind, boolean isNewModel) {
		String columnName = isNewModel ? ind : NameUtil.getDataColName(getType(), ind);
		super.addColumn(columnName);
		super.addDataCol(columnName);
	}

	public long getOnlyTimeid() {
		return onlyTimeid;
	}

	public long getTimeidOffset() {
		return timeidOffset;
	}

	public void setOnlyTimeid(long onlyTimeid) {
		this.onlyTimeid = onlyTimeid;
	}

	public void setTimeidOffset(long timeidOffset) {
		this.timeidOffset = timeidOffset;
	}

}
