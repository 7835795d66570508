/*
 * Request for a scrolling alarm query: an iterator token, the list of fields to return, a Query
 * and a page size. Jackson ignores unknown JSON properties when it deserializes this class.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmScrollQueryParam {
    /**
     * Starts as an empty string rather than null, so a fresh instance has a non-null iterator
     * until setIterator passes null.
     */
    String iterator = "";
    List<String> fields;
    private Query query;
    private int size;

    public String getIterator() {
        return iterator;
    }

    public List<String> getFields() {
        return fields;
    }

    public Query getQuery() {
        return query;
    }

    public int getSize() {
        return size;
    }

    public void setIterator(String iterator) {
        this.iterator = iterator;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
