package com.misara.cbb.dataquery.history.group;

import com.misara.cbb.dataquery.history.resp.Row;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared history query bean: the rows of a group query and their total.
 */
@Data
public class GroupResponse {
    private boolean success;

    private int total;

    private List<Row> rows = new ArrayList<>();

    public void addRows(Row row) {
        rows.add(row);
    }
}
