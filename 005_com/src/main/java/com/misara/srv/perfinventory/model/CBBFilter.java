/*
 * Holds a filter made of a criteria string and a list of CBBCondition entries. Jackson binds it by
 * field names only, since getters and setters are hidden from it, and it skips unknown JSON keys.
 */
package com.misara.srv.perfinventory.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class CBBFilter
{

	/**
	 * Starts as an empty string rather than null, so a payload without this key still leaves a
	 * non-null value.
	 */
	@JsonProperty(value = "criteria")
	@Valid
	private String criteria = "";

	/**
	 * Starts as an empty list, so callers can iterate it even when the JSON has no conditionList.
	 */
	@JsonProperty(value = "conditionList")
	@Valid
	private List<CBBCondition> conditionList = new ArrayList<CBBCondition>();

}
