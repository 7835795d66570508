package com.misara.cbb.dataquery.history.resp;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's result of a history query at one time: its rows.
 */
@Data
public class Result {
    private long time;

    private List<Row> rows = new ArrayList<>();

    public void addRow(Row row) {
        rows.add(row);
    }
}
