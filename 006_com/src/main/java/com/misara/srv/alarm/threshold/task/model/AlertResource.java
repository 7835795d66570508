/*
 * Holds a resource type and its metric names, copying the metrics array on get, set and clone so
 * outside edits to a passed or returned array do not reach this object.
 */
package com.misara.srv.alarm.threshold.task.model;

import java.util.Arrays;

/**
 * @Description: 资源指标
 */
public class AlertResource implements Cloneable {

	private String resourceType;
	private String[] metrics = {};

	public final String[] getMetrics() {
		return this.metrics.clone();
	}

	public final void setMetrics(final String[] argument) {
		this.metrics = argument.clone();
	}

	@Override
	public String toString() {
		return "Resource [resourceType=" + this.resourceType + ", metrics=" + Arrays.toString(this.metrics) + "]";
	}

	@Override
	public AlertResource clone() throws CloneNotSupportedException {
		AlertResource klone = (AlertResource) super.clone();
		// The new array is a copy, but its String elements are shared, which is harmless since
		// strings are immutable.
		klone.setMetrics(this.getMetrics());
		return klone;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(final String resourceType) {
		this.resourceType = resourceType;
	}
}
