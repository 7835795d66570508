/*
 * Mutable holder that pairs a table name, kept in resource, with an integer period. It is filled
 * through its two-argument constructor or its setters, and its annotation tells Jackson to skip
 * unknown JSON properties.
 */
package com.misara.srv.historydataquery.hdfs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ResourcePeriod 保存表名和周期信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourcePeriod {
    private String resource;
    private int period;

    public String getResource() {
        return resource;
    }

    public int getPeriod() {
        return period;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public ResourcePeriod(String resource, int period) {
        this.resource = resource;
        this.period = period;
    }
}
