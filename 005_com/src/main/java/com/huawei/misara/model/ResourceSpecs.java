/*
 * Jackson-mapped description of a resource spec: its id, its name, a monitor flag and its list of
 * Properties.
 */
package com.huawei.misara.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON keys without a matching property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSpecs {

	/**
	 * Read from and written as the JSON key resSpecId.
	 */
	@JsonProperty("resSpecId")
	private int resId;
	private String  resSpecName;
	private int monitor;
	List<Properties> propList;

	public ResourceSpecs() {
		// No-arg constructor for Jackson: id and monitor are 0, the name is empty and the property
		// list is null.
		this(0, "", 0, null);
	}

	public ResourceSpecs(int resid, String resName, int isMonitor, List<Properties> proplst) {
		this.resId = resid;
		this.resSpecName = resName;
		this.monitor = isMonitor;
		this.propList = proplst;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getResSpecName() {
		return resSpecName;
	}

	public void setResSpecName(String resSpecName) {
		this.resSpecName = resSpecName;
	}

	public int getIsMonitor() {
		return monitor;
	}

	public void setIsMonitor(int isMonitor) {
		this.monitor = isMonitor;
	}

	public List<Properties> getpropList() {
		return propList;
	}

	public void setpropList(List<Properties> proLst) {
		this.propList = proLst;
	}

}
