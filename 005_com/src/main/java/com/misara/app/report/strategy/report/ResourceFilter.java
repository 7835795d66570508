/*
 * One named resource filter: a formula plus an optional condition wrapper, which StrategyAdapter
 * maps onto an SDK filter.
 */
package com.misara.app.report.strategy.report;

import javax.xml.bind.annotation.XmlElement;

public class ResourceFilter {

    /**
     * Unlike the other beans here, these fields start as null.
     */
    private String name;
    /**
     * When null, the SDK filter gets an empty condition list.
     */
    private ResourceFilterCondition conditions;
    private String formula;// 筛选规则

    @XmlElement(name = "Formula")
    public String getFormula() {
	return formula;
    }

    @XmlElement(name = "Name")
    public String getName() {
	return name;
    }

    @XmlElement(name = "ResourceFilterCondition")
    public ResourceFilterCondition getConditions() {
	return conditions;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setConditions(ResourceFilterCondition conditions) {
	this.conditions = conditions;
    }

    public void setFormula(String formula) {
	this.formula = formula;
    }

}
