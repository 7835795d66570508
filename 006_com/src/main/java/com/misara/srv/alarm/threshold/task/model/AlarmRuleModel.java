package com.misara.srv.alarm.threshold.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:报警规则
 */
public class AlarmRuleModel {
	/**
	 * Same defaults as AlarmRuleGroup: empty id and empty lists. The getters hand back the live
	 * lists, so adding to them changes this rule.
	 */
	String ruleId = "";
	List<AlarmRuleObject> objects = new ArrayList<AlarmRuleObject>();
	List<AlarmRuleGroup> groups = new ArrayList<AlarmRuleGroup>();

	/**
	 * @return the ruleId
	 */
	public String getRuleId() {
		return ruleId;
	}

	/**
	 * @return the objects
	 */
	public List<AlarmRuleObject> getObjects() {
		return objects;
	}

	/**
	 * @return the groups
	 */
	public List<AlarmRuleGroup> getGroups() {
		return groups;
	}

	/**
	 * @param ruleId
	 *            the ruleId to set
	 */
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @param objects
	 *            the objects to set
	 */
	public void setObjects(List<AlarmRuleObject> objects) {
		this.objects = objects;
	}

	/**
	 * @param groups
	 *            the groups to set
	 */
	public void setGroups(List<AlarmRuleGroup> groups) {
		this.groups = groups;
	}

}
