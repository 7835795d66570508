/*
 * Holds the inventory, data and extension filter strings built by HistoryDQSelector, and the
 * operator that joins the first two.
 */
package com.misara.srv.historydataquery.db.model;

import com.misara.srv.historydataquery.util.FilterConstruct;

public class SQLCondition {
	private String invtCondition;
	private String operator;
	private String dataCondition;
	private String extCondition;

	public String getCondition() {
		// When all three are set, each condition is wrapped in parentheses and FilterConstruct
		// joins them with operator. If operator is missing, inventory is returned alone. Otherwise
		// whichever of inventory or data is set is returned, with inventory checked first, and an
		// empty string if neither is set. extCondition never enters this result.
		if (null != invtCondition && null != operator && null != dataCondition) {
			return FilterConstruct.constructFilter("(".concat(invtCondition).concat(")"), operator, "(".concat(dataCondition).concat(")"));
		}
		else if (null != invtCondition) {
			return invtCondition;
		}
		else if (null != dataCondition) {
			return dataCondition;
		}
		else {
			return "";
		}
	}

	public String getInvtCondition() {
		return invtCondition;
	}

	public String getOperator() {
		return operator;
	}

	public String getDataCondition() {
		return dataCondition;
	}

	public String getExtCondition() {
		return extCondition;
	}

	public void setInvtCondition(String invtCondition) {
		this.invtCondition = invtCondition;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setDataCondition(String dataCondition) {
		this.dataCondition = dataCondition;
	}

	public void setExtCondition(String extCondition) {
		this.extCondition = extCondition;
	}

}
