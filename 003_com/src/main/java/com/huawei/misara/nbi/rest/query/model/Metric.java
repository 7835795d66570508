package com.huawei.misara.nbi.rest.query.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * metric model for query asset
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Metric {
    private String name;

    private String indicator;

    /**
     * get name
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * get indicator
     *
     * @return String
     */
    public String getIndicator() {
        return indicator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

}
