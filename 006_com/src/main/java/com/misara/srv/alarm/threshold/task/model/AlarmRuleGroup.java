package com.misara.srv.alarm.threshold.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:报警规则
 */
public class AlarmRuleGroup {
	/**
	 * Fields start as an empty id and empty lists, so a new group can be read without null checks.
	 * The setters swap in the caller's list as is, so a later change to that list shows here.
	 */
	String groupId = "";
	List<AlarmRuleObject> objects = new ArrayList<AlarmRuleObject>();
	List<AlarmRuleThreshold> thresholds = new ArrayList<AlarmRuleThreshold>();

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @return the objects
	 */
	public List<AlarmRuleObject> getObjects() {
		return objects;
	}

	/**
	 * @return the thresholds
	 */
	public List<AlarmRuleThreshold> getThresholds() {
		return thresholds;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param objects
	 *            the objects to set
	 */
	public void setObjects(List<AlarmRuleObject> objects) {
		this.objects = objects;
	}

	/**
	 * @param thresholds
	 *            the thresholds to set
	 */
	public void setThresholds(List<AlarmRuleThreshold> thresholds) {
		this.thresholds = thresholds;
	}

}
