package com.misara.app.report.strategy.report;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The condition block of a resource filter: its list of conditions.
 */
public class ResourceFilterCondition {

    private List<Condition> conditions;

    /**
     * JAXB reads the element name from this getter, so each list entry is written as its own
     * Condition element.
     */
    @XmlElement(name = "Condition")
    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }
}
