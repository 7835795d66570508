/*
 * Groups the indicator conditions of one IndicatorFilter element, one list entry per repeated
 * child element.
 */
package com.misara.app.report.strategy.report;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class IndicatorFilter {

    /**
     * May be null; StrategyAdapter then builds an empty condition list.
     */
    private List<IndicatorFilterCondition> filterlist;

    @XmlElement(name = "IndicatorFilterCondition")
    public List<IndicatorFilterCondition> getFilterlist() {
	return filterlist;
    }

    public void setFilterlist(List<IndicatorFilterCondition> filterlist) {
	this.filterlist = filterlist;
    }

}
