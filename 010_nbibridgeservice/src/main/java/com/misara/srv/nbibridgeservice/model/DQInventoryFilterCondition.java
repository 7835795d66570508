/*
 * Jackson bean for one inventory condition: columnName names an inventory column, operator the
 * comparison and expression the values compared against. conditionID is the id the filter's
 * expression refers to. Binding goes through the fields, and unknown keys are ignored.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One inventory condition of a filter: a column compared with one value, or with a list of values (in_list).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQInventoryFilterCondition {

	@JsonProperty("conditionID")
	private String conditionID = null;

	@JsonProperty("columnName")
	private String columnName = null;

	/**
	 * Read through OperatorEnum.fromValue, so unknown operator text becomes null instead of
	 * failing.
	 */
	@JsonProperty("operator")
	private OperatorEnum operator = null;

	/**
	 * A list so that in_list can carry several values, while other operators use a single entry;
	 * it starts empty, so a missing key gives no values.
	 */
	@JsonProperty("expression")
	private List<String> expression = new ArrayList<String>();

	@JsonProperty("conditionID")
	public String getConditionID() {
		return conditionID;
	}

	public void setConditionID(String conditionID) {
		this.conditionID = conditionID;
	}

	@JsonProperty("columnName")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@JsonProperty("operator")
	public OperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(OperatorEnum operator) {
		this.operator = operator;
	}

	@JsonProperty("expression")
	public List<String> getExpression() {
		return expression;
	}

	public void setExpression(List<String> expression) {
		this.expression = expression;
	}

	/**
	 * Inventory comparisons, written as the history data query names them.
	 */
	public enum OperatorEnum {
		EXACT("exact"),
		PARTIAL("partial"),
		BEGINS_WITH("begins_with"),
		ENDS_WITH("ends_with"),
		NUMERIC_EQUAL("numeric_equal"),
		NUMERIC_GREATER_THAN("numeric_greater_than"),
		NUMERIC_LESS_THAN("numeric_less_than"),
		IN_LIST("in_list");

		private final String value;

		OperatorEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return value;
		}

		/**
		 * Matches the wire text ignoring case, so "IN_LIST" gives IN_LIST, while "in-list" matches
		 * nothing and gives null.
		 */
		@JsonCreator
		public static OperatorEnum fromValue(String text) {
			for (OperatorEnum each : OperatorEnum.values()) {
				if (each.value.equalsIgnoreCase(text)) {
					return each;
				}
			}
			return null;
		}
	}
}
