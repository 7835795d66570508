package com.misara.srv.alarm.threshold.task.model;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description:资源属性验证
 */
public class PropertyValidator {
	private String property;
	/**
	 * algorithm starts as "WHITE_LIST" and condition starts empty. Setters put in the caller's
	 * values without checking them.
	 */
	private String algorithm = "WHITE_LIST";
	private Set<String> condition = new HashSet<String>();

	/**
	 * @return the property
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @return the algorithm
	 */
	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * @return the condition
	 */
	public Set<String> getCondition() {
		return condition;
	}

	/**
	 * @param property
	 *            the property to set
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * @param algorithm
	 *            the algorithm to set
	 */
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(Set<String> condition) {
		this.condition = condition;
	}

}
