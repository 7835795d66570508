/*
 * Request body for an alarm query: a Query object, a sort list in which each entry is a
 * string-to-string map, and a result size. Unset object fields stay null and size stays 0 until
 * set.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.List;
import java.util.Map;

/**
 *
 * 说明： 告警查询参数
 *
 */
public class AlarmQueryParam {
    private Query query;
    private List<Map<String, String>> sort;
    private int size;

    public Query getQuery() {
        return query;
    }

    public List<Map<String, String>> getSort() {
        return sort;
    }

    public int getSize() {
        return size;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setSort(List<Map<String, String>> sort) {
        this.sort = sort;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
