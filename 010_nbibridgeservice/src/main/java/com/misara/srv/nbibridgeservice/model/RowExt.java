/*
 * Models one resource's record: its id, a map of text inventory properties and a map of numeric
 * indicator values. Jackson serializes it straight from the fields and ignores unknown keys on
 * read.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

public class RowExt {

	/**
	 * 资源实例ID，标识唯一资源
	 */
	@Valid
	@JsonProperty("resId")
	private String resId = null;

	@JsonProperty("resId")
	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	@JsonProperty("inventory")
	private Map<String, String> inventory = null;

	@JsonProperty("data")
	private Map<String, Double> data = null;

	/**
	 * Both maps start empty so that addInventory and addData can be called on a fresh row.
	 */
	public RowExt() {
		this.inventory = new HashMap<String, String>();
		this.data = new HashMap<String, Double>();
	}

	public Map<String, String> getInventory() {
		// A read-only view; entries are added only through addInventory.
		return Collections.unmodifiableMap(inventory);
	}

	public void addInventory(String propName, String value) {
		this.inventory.put(propName, value);
	}

	public Map<String, Double> getData() {
		return Collections.unmodifiableMap(data);
	}

	/**
	 * A repeated indicator key replaces the old value: addData("cpu", 0.5) then addData("cpu",
	 * 0.7) leaves only 0.7 under "cpu".
	 */
	public void addData(String ind, double value) {
		this.data.put(ind, value);
	}

	@Override
	public String toString() {
		return "RowExt [" + (resId != null ? "resId=" + resId : "") + "inventory=" + getInventory() + ", data=" + getData()
				+ "]";
	}

}
