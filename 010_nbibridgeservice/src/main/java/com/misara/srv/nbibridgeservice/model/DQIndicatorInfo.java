/*
 * Jackson bean for one requested indicator column, bound through its field, with unknown keys
 * ignored; alias carries the indicator id.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One requested indicator column; its alias is the indicator id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQIndicatorInfo {

	/**
	 * Null by default; a column sent without an alias keeps no id.
	 */
	@JsonProperty("alias")
	private String alias = null;

	@JsonProperty("alias")
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
