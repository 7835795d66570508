/*
 * Jackson bean for one real-time value, bound through its fields, with unknown keys ignored:
 * indicator id, time in milliseconds and value.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One real-time value: indicator id, time in milliseconds and value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class StatisticsData {

	@JsonProperty("indicator")
	private String indicator = null;

	/**
	 * Milliseconds kept as text, not as a number.
	 */
	@JsonProperty("time")
	private String time = null;

	/**
	 * A boxed Double, so a missing value stays null and is not read as 0.
	 */
	@JsonProperty("value")
	private Double value = null;

	@JsonProperty("indicator")
	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	@JsonProperty("time")
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@JsonProperty("value")
	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
