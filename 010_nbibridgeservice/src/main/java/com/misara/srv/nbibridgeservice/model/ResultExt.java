/*
 * Carries one timed batch of RowExt rows as JSON. Jackson maps the fields directly and ignores the
 * plain getters and setters, and it skips unknown keys on read.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

public class ResultExt {
	/**
	 * 记录的时间戳
	 */
	@Valid
	@JsonProperty("time")
	private long time = 0L;

	@JsonProperty("time")
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@JsonProperty("rows")
	private List<RowExt> rows = null;

	/**
	 * An empty list lets the add methods work on a new instance; Jackson can still set rows to
	 * null from a JSON null, and getRows passes that null through.
	 */
	public ResultExt() {
		this.rows = new ArrayList<RowExt>();
	}

	public List<RowExt> getRows() {
		if (null == rows) {
			return null;
		}
		// A read-only view, so rows change only through addRow or addMultipleRow.
		return Collections.unmodifiableList(rows);
	}

	public void addRow(RowExt row) {
		rows.add(row);
	}

	public void addMultipleRow(List<RowExt> lstRows) {
		rows.addAll(lstRows);
	}

	@Override
	public String toString() {
		return "ResultExt [time=" + time + ", " + (rows != null ? "rows=" + rows : "") + "]";
	}
}
