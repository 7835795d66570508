/*
 * Holds the solution name, single-config flag and version for one resource, as read and merged
 * through the resource version mapper.
 */
package com.misara.srv.alarm.threshold.db.model;

public class ResourceVersionEntity {

	private String resourceId;
	/**
	 * The mapper can also look this name up by resource id alone.
	 */
	private String solution;
	/**
	 * Integer flag with no meaning fixed here; null when unset.
	 */
	private Integer singleConfig;
	private String version;

	public String getResourceId() {
		return resourceId;
	}

	public String getSolution() {
		return solution;
	}

	public Integer getSingleConfig() {
		return singleConfig;
	}

	public String getVersion() {
		return version;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public void setSingleConfig(Integer singleConfig) {
		this.singleConfig = singleConfig;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
