package com.misara.cbb.dataquery.history.resp;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's result at one time of an extended history query answer.
 */
@Data
public class ResultExt {
    private long time;

    private List<RowExt> rows = new ArrayList<>();

    public void addRow(RowExt row) {
        rows.add(row);
    }
}
