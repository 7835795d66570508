/*
 * Jackson bean for one side of a DQFilter: expressions plus a criteria string combining them by
 * id; unknown JSON properties are skipped.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of a history data query and the criteria joining their ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DQCondition {
    private String criteria;

    /**
     * Starts empty, so a condition sent without condList has an empty list, not null.
     */
    private List<DQExpression> condList = new ArrayList<>();

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public List<DQExpression> getCondList() {
        return condList;
    }

    public void setCondList(List<DQExpression> condList) {
        this.condList = condList;
    }
}
