package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A column to sort the history data by: its name, its type ("data" or "inventory") and the order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DQColumn {
    private String name;

    /**
     * Not checked here. Any string, null included, is kept.
     */
    private String type;

    /**
     * The order is kept as given. Unknown JSON members of a column are ignored on reading.
     */
    private String orderType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
