/*
 * Jackson bean for an inventory filter, bound through its fields, with unknown keys ignored.
 * filterCondition holds the conditions, each with its own conditionID, and filterExpression joins
 * those ids into one expression.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Inventory filter: the conditions and the expression joining their ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQInventoryFilter {

	/**
	 * Null by default, so an absent key stays null rather than empty text.
	 */
	@JsonProperty("filterExpression")
	private String filterExpression = null;

	/**
	 * Starts empty, so a request without conditions gives an empty list, not null.
	 */
	@JsonProperty("filterCondition")
	private List<DQInventoryFilterCondition> filterCondition = new ArrayList<DQInventoryFilterCondition>();

	@JsonProperty("filterExpression")
	public String getFilterExpression() {
		return filterExpression;
	}

	public void setFilterExpression(String filterExpression) {
		this.filterExpression = filterExpression;
	}

	@JsonProperty("filterCondition")
	public List<DQInventoryFilterCondition> getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(List<DQInventoryFilterCondition> filterCondition) {
		this.filterCondition = filterCondition;
	}
}
