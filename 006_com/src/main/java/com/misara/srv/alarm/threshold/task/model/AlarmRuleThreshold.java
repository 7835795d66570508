package com.misara.srv.alarm.threshold.task.model;

import java.io.Serializable;

/**
 * @Description:报警规则
 */
public class AlarmRuleThreshold implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * All three fields start as empty strings, not null. The class is Serializable with a fixed
	 * serialVersionUID, so renaming or retyping a field changes the stored form.
	 */
	String condition = "";
	String level = "";
	String formula = "";

	/**
	 * @return the condition
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @return the formula
	 */
	public String getFormula() {
		return formula;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @param formula
	 *            the formula to set
	 */
	public void setFormula(String formula) {
		this.formula = formula;
	}

}
