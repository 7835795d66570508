/*
 * Wraps the sort columns so the JSON carries them under orderColumn; the list starts empty, so a
 * request without columns sends an empty list.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort columns of a history data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DQOrder {
    private List<DQColumn> orderColumn = new ArrayList<>();

    public List<DQColumn> getOrderColumn() {
        return orderColumn;
    }

    public void setOrderColumn(List<DQColumn> orderColumn) {
        this.orderColumn = orderColumn;
    }
}
