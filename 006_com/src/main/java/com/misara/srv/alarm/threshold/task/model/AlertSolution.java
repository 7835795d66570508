/*
 * Names a solution and the AlertResource entries it covers, copying the resources array on get,
 * set and clone.
 */
package com.misara.srv.alarm.threshold.task.model;

import java.util.Arrays;

/**
 * @Description: 解决方案
 */
public class AlertSolution implements Cloneable {

	private String solution;
	private AlertResource[] resources = {};

	public final AlertResource[] getResources() {
		return this.resources.clone();
	}

	public final void setResources(final AlertResource[] argument) {
		this.resources = argument.clone();
	}

	@Override
	public String toString() {
		return "Solution [solution=" + this.solution + ", resources=" + Arrays.toString(this.resources) + "]";
	}

	@Override
	public AlertSolution clone() throws CloneNotSupportedException {
		// Only the array is copied: both objects keep the same AlertResource instances, so
		// changing one resource's metrics shows through either solution.
		AlertSolution klone = (AlertSolution) super.clone();
		klone.setResources(this.getResources());
		return klone;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(final String solution) {
		this.solution = solution;
	}
}
