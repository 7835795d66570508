/*
 * Jackson bean naming the element management system a request comes from, by type and version,
 * bound through its fields, with unknown keys ignored. Both fields stay null when absent, which
 * marks a request without a system whose indicator ids need mapping.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The element management system a request comes from; when given, its indicator ids are mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EmsInfo {

	@JsonProperty("emsType")
	private String emsType = null;

	@JsonProperty("emsVersion")
	private String emsVersion = null;

	@JsonProperty("emsType")
	public String getEmsType() {
		return emsType;
	}

	public void setEmsType(String emsType) {
		this.emsType = emsType;
	}

	@JsonProperty("emsVersion")
	public String getEmsVersion() {
		return emsVersion;
	}

	public void setEmsVersion(String emsVersion) {
		this.emsVersion = emsVersion;
	}
}
