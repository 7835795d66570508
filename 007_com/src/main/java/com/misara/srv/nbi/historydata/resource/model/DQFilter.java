/*
 * Jackson bean joining the inventory and data DQCondition groups with one operator; a side the
 * JSON leaves out stays null, and unknown properties are skipped.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Filter of a history data query: inventory and data conditions and the operator joining them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DQFilter {
    private DQCondition invFilter;

    private DQCondition dataFilter;

    /**
     * Kept as text and not checked here; it combines invFilter with dataFilter, not the
     * expressions inside either.
     */
    private String operator;

    public DQCondition getInvFilter() {
        return invFilter;
    }

    public void setInvFilter(DQCondition invFilter) {
        this.invFilter = invFilter;
    }

    public DQCondition getDataFilter() {
        return dataFilter;
    }

    public void setDataFilter(DQCondition dataFilter) {
        this.dataFilter = dataFilter;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
