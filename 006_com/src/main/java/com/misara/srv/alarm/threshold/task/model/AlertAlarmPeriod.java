/*
 * Pairs an integer alarm period with an array of AlertSolution entries, copying the array on every
 * get, set and clone so callers never share it.
 */
package com.misara.srv.alarm.threshold.task.model;

import java.util.Arrays;

public class AlertAlarmPeriod implements Cloneable {

	private int alarmPeriod;
	private AlertSolution[] solutions = {};

	public final AlertSolution[] getSolutions() {
		return this.solutions.clone();
	}

	public final void setSolutions(AlertSolution[] argument) {
		// A null argument throws NullPointerException here, so pass an empty array to clear the
		// solutions.
		this.solutions = argument.clone();
	}

	@Override
	public String toString() {
		return "AlarmPeriod [alarmPeriod=" + this.alarmPeriod + ", solutions=" + Arrays.toString(this.solutions) + "]";
	}

	@Override
	public AlertAlarmPeriod clone() throws CloneNotSupportedException {
		// super.clone shares the array, so it is replaced with a fresh copy; both objects still
		// point at the same AlertSolution elements.
		AlertAlarmPeriod klone = (AlertAlarmPeriod) super.clone();
		klone.setSolutions(this.getSolutions());
		return klone;
	}

	public int getAlarmPeriod() {
		return alarmPeriod;
	}

	public void setAlarmPeriod(int alarmPeriod) {
		this.alarmPeriod = alarmPeriod;
	}
}
