/*
 * Jackson bean for the header of a history data answer, bound through its fields only, with
 * unknown JSON keys ignored. indicators lists the indicator ids and inventory the inventory
 * columns. Both start as empty lists, so a missing key leaves them empty rather than null.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Column headers of a history data answer: the indicator ids, then the inventory columns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQHeader {

	@JsonProperty("indicators")
	private List<String> indicators = new ArrayList<String>();

	@JsonProperty("inventory")
	private List<String> inventory = new ArrayList<String>();

	@JsonProperty("indicators")
	public List<String> getIndicators() {
		return indicators;
	}

	public void setIndicators(List<String> indicators) {
		this.indicators = indicators;
	}

	@JsonProperty("inventory")
	public List<String> getInventory() {
		return inventory;
	}

	public void setInventory(List<String> inventory) {
		this.inventory = inventory;
	}
}
