/*
 * Jackson bean for the requested data period in seconds, bound through its field, with unknown
 * keys ignored.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The period of the data asked for, in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PeriodInfo2 {

	/**
	 * A primitive double, so a missing key leaves 0 rather than null.
	 */
	@JsonProperty("period")
	private double period = 0;

	@JsonProperty("period")
	public double getPeriod() {
		return period;
	}

	public void setPeriod(double period) {
		this.period = period;
	}
}
