package com.misara.cbb.dataquery.history.resp;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's extended history query answer.
 */
@Data
public class ResponseExt {
    private List<ResultExt> resultSet = new ArrayList<>();

    private Long total;

    private String endItr;

    public void addResult(ResultExt result) {
        resultSet.add(result);
    }
}
