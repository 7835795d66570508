/*
 * Holds one mapping of a dsrc to its solution type, with names, types and numeric IDs for both.
 * Jackson binds it through its fields only, and it ignores JSON keys it does not know.
 */
package com.misara.srv.perfinventory.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
		getterVisibility = JsonAutoDetect.Visibility.NONE,
		setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class DsrcMapping
{
	@Valid
	@JsonProperty(value = "dsrc")
	private String dsrc;
	
	/**
	 * Uses a boxed Long, so a missing dsrcID stays null instead of becoming 0; the same holds for
	 * solutionTypeID.
	 */
	@Valid
	@JsonProperty(value = "dsrcID")
	private Long dsrcID;
	
	@Valid
	@JsonProperty(value = "dsrcType")
	private String dsrcType;
	
	@Valid
	@JsonProperty(value = "solutionType")
	private String solutionType;
	
	@Valid
	@JsonProperty(value = "solutionTypeID")
	private Long solutionTypeID;
}
