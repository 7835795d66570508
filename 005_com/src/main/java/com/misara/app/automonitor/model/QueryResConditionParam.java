/*
 * Carries the query parameters for paging, filter text, resource spec and operation type. Every
 * field is kept as a string and bound from JSON under the property name shown. Values are stored
 * and returned through plain getters and setters, with no parsing or checking, so any numeric
 * meaning of pageNo or displayLength is left to whoever reads them.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * QueryResConditionParam Model The Class.
 */
public class QueryResConditionParam {
    /**
     * pageNo.
     */
    @JsonProperty("pageNo")
    @Valid
    private String pageNo;

    /**
     * displayLength
     */
    @JsonProperty("displayLength")
    @Valid
    private String displayLength;

    /**
     * Filter
     **/
    @JsonProperty("filter")
    @Valid
    private String filter;

    /**
     * resSpecID
     **/
    @JsonProperty("resSpecID")
    @Valid
    private String resSpecID;

    /**
     * The operation type of the query, kept as an uninterpreted string like the other fields.
     */
    @JsonProperty("operationType")
    @Valid
    private String operationType;

    /**
     * Lets Jackson instantiate the object before it applies setters. It delegates to the full
     * constructor with every field null, so any property absent from the JSON stays null.
     */
    public QueryResConditionParam() {
        this(null, null, null, null, null);
    }

    /**
     * Assigns each argument as given, with no trimming or conversion; a null argument leaves that
     * field null.
     */
    public QueryResConditionParam(@Valid String pageNo, @Valid String displayLength, @Valid String filter,
        @Valid String resSpecID, @Valid String operationType) {
        super();
        this.pageNo = pageNo;
        this.displayLength = displayLength;
        this.filter = filter;
        this.resSpecID = resSpecID;
        this.operationType = operationType;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getDisplayLength() {
        return displayLength;
    }

    public void setDisplayLength(String displayLength) {
        this.displayLength = displayLength;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getResSpecID() {
        return resSpecID;
    }

    public void setResSpecID(String resSpecID) {
        this.resSpecID = resSpecID;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

}
