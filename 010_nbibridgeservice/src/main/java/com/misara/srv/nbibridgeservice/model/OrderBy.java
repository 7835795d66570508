/*
 * Jackson bean for one sort column of a history data request, bound through its fields, with
 * unknown keys ignored. fieldName is the column, and sortOrder its direction, written and read as
 * lowercase text.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * One sort column of a history data request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class OrderBy {

	@JsonProperty("fieldName")
	private String fieldName = null;

	/**
	 * Read through SortOrderEnum.fromValue, so an unknown direction becomes null.
	 */
	@JsonProperty("sortOrder")
	private SortOrderEnum sortOrder = null;

	@JsonProperty("fieldName")
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@JsonProperty("sortOrder")
	public SortOrderEnum getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOrderEnum sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Sort direction.
	 */
	public enum SortOrderEnum {
		ASC("asc"),
		DESC("desc");

		private final String value;

		SortOrderEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return value;
		}

		/**
		 * Matches ignoring case, so "DESC" gives DESC, while "descending" matches nothing and
		 * gives null.
		 */
		@JsonCreator
		public static SortOrderEnum fromValue(String text) {
			for (SortOrderEnum each : SortOrderEnum.values()) {
				if (each.value.equalsIgnoreCase(text)) {
					return each;
				}
			}
			return null;
		}
	}
}
