/*
 * Jackson bean for one indicator condition: columnName names the indicator column, operator the
 * comparison and comparisonValue the value, kept as text. conditionID is the id that the filter's
 * expression refers to. Binding goes through the fields, and unknown keys are ignored.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * One indicator condition of a filter: an indicator column compared with a value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQIndicatorFilterCondition {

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
	 * Text even for numeric comparisons; any conversion happens wherever the condition is used.
	 */
	@JsonProperty("comparisonValue")
	private String comparisonValue = null;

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

	@JsonProperty("comparisonValue")
	public String getComparisonValue() {
		return comparisonValue;
	}

	public void setComparisonValue(String comparisonValue) {
		this.comparisonValue = comparisonValue;
	}

	/**
	 * Indicator comparisons, written as the history data query names them.
	 */
	public enum OperatorEnum {
		EQUAL("equal"),
		LESS_THAN("less_than"),
		GREATER_THAN("greater_than"),
		IS_MISSING("is_missing");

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
		 * Matches the wire text ignoring case, so "Less_Than" gives LESS_THAN, while "less than"
		 * with a space matches nothing and gives null.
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
