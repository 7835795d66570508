/*
 * Describes one resource instance under automatic monitoring, read from JSON by Jackson and
 * returned by the service queries. Equality and hash codes use only res_ins_id. Two records with
 * the same instance id therefore count as equal in sets and maps, even when their other fields
 * differ. The accessors are written out by hand alongside Lombok's @Data.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode(of = "res_ins_id")
public @Data class AutoMonitoringResInfo {
		
	private long res_ins_id;
	private Integer template_id;
	private Integer operation_type;
	private String ems_res_id;
	private int ems_id;
	private long ems_ne_id;
	/**
	 * The JSON key is ems_res_Name with a capital N, and the setter repeats the same mapping so
	 * deserialization uses that key.
	 */
	@JsonProperty("ems_res_Name")
	private String ems_res_name;
	private String ems_name;
	private String ems_ne_name;
	private String sessionID;
	private String template_name;
	
	@Override
	public String toString() {
		// The text is labelled AutoMonitoringStatus and prints operation_type under the name
		// status; it includes only the ids and the session.
		return "AutoMonitoringStatus [res_ins_id=" + res_ins_id + ", status="
				+ operation_type + ", ems_res_ID=" + ems_res_id + ", ems_ID="
				+ ems_id + ", ems_NE_ID=" + ems_ne_id + ", session_ID=" + sessionID + "]";
	}

	/**
	 * These hand-written underscore-style getters and setters take the place of Lombok's, because
	 * Lombok skips methods that already exist.
	 */
	public long getRes_ins_id() {
		return res_ins_id;
	}

	public Integer getTemplate_id() {
		return template_id;
	}

	public Integer getOperation_type() {
		return operation_type;
	}

	public String getEms_res_id() {
		return ems_res_id;
	}

	public int getEms_id() {
		return ems_id;
	}

	public long getEms_ne_id() {
		return ems_ne_id;
	}

	public String getEms_res_name() {
		return ems_res_name;
	}

	public String getEms_name() {
		return ems_name;
	}

	public String getEms_ne_name() {
		return ems_ne_name;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setRes_ins_id(long res_ins_id) {
		this.res_ins_id = res_ins_id;
	}

	public void setTemplate_id(Integer template_id) {
		this.template_id = template_id;
	}

	public void setOperation_type(Integer operation_type) {
		this.operation_type = operation_type;
	}

	public void setEms_res_id(String ems_res_id) {
		this.ems_res_id = ems_res_id;
	}

	public void setEms_id(int ems_id) {
		this.ems_id = ems_id;
	}

	public void setEms_ne_id(long ems_ne_id) {
		this.ems_ne_id = ems_ne_id;
	}
	@JsonProperty("ems_res_Name")
	public void setEms_res_name(String ems_res_name) {
		this.ems_res_name = ems_res_name;
	}
	
	public void setEms_name(String ems_name) {
		this.ems_name = ems_name;
	}

	public void setEms_ne_name(String ems_ne_name) {
		this.ems_ne_name = ems_ne_name;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}
}
