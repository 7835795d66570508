/*
 * JAXB type whose list is written as one repeated pm-query-result-list element per QueryResult,
 * with no wrapping element around them.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The query results of a performance query notification, each written as a query-result element.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "pm-query-results", propOrder = {"queryResult"})
public class PmQueryResults {
    // Null or empty, the list writes no elements, despite required, which JAXB does not enforce on
    // output.
    @XmlElement(name = "pm-query-result-list", required = true)
    private List<QueryResult> queryResult;

    public List<QueryResult> getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(List<QueryResult> queryResult) {
        this.queryResult = queryResult;
    }
}
