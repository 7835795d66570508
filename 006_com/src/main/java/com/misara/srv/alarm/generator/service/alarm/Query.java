package com.misara.srv.alarm.generator.service.alarm;

import java.util.List;
import java.util.Map;

/**
 * query condition.
 */
public class Query {
    private String express;

    private List<Map<String, Object>> filters;

    /**
     * get express.
     * 
     * @return express
     */
    public String getExpress() {
        return express;
    }

    /**
     * get filters.
     * 
     * @return filters.
     */
    public List<Map<String, Object>> getFilters() {
        return filters;
    }

    /**
     * set express.
     * 
     * @param express
     */
    public void setExpress(String express) {
        this.express = express;
    }

    /**
     * set filter.
     * 
     * @param filters
     */
    public void setFilters(List<Map<String, Object>> filters) {
        this.filters = filters;
    }
}
