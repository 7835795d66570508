package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One indicator value of a data row; empty text when the row has no value for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Data {

	/**
	 * Jackson reads and writes the field itself, since getters and setters are not detected; the
	 * annotated getter names the same "values" key.
	 */
	@JsonProperty("values")
	private String values = null;

	@JsonProperty("values")
	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}
}
