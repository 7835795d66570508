package com.misara.cbb.dataquery.history.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's history query answer: results by time, the total row count and
 * the iterator of the next page.
 */
@Data
public class Response {
    private List<Result> resultSet = new ArrayList<>();

    private Long total;

    private String endItr;

    public void addResult(Result result) {
        resultSet.add(result);
    }

    public void addMultipleResult(List<Result> results) {
        if (results != null) {
            resultSet.addAll(results);
        }
    }

    /** The JSON total: the int setter's ignoring does not drop the property. */
    @JsonProperty("total")
    public void setTotal(Long total) {
        this.total = total;
    }

    /** Sets the total from an int count; JSON binds the Long setter. */
    @JsonIgnore
    public void setTotal(int total) {
        this.total = (long) total;
    }
}
