/*
 * Holds one stored configuration row: a user, a resource type, a single indicator number and a
 * configuration value, with accessors and a toString that lists all four fields.
 */
package com.misara.srv.sysconfig.indi.model;

public class IndiConfig {

	private String user;
	private int resType;
	/**
	 * One indicator per row; the service stores a dash-separated list as several rows.
	 */
	private int indi;
	private int cfgValue;

	@Override
	public String toString() {
		return "IndiConfig(user=" + this.getUser() + ", resType=" + this.getResType() + ", indi=" + this.getIndi()
				+ ", cfgValue=" + this.getCfgValue() + ")";
	}

	public String getUser() {
		return user;
	}

	public int getResType() {
		return resType;
	}

	public int getIndi() {
		return indi;
	}

	public int getCfgValue() {
		return cfgValue;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public void setIndi(int indi) {
		this.indi = indi;
	}

	public void setCfgValue(int cfgValue) {
		this.cfgValue = cfgValue;
	}
}
