/*
 * Collects Row objects in insertion order together with a time value; rows can be added only
 * through addRow.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询结果包装类.
 *
 */
public class Result {

    private final List<Row> rows = new ArrayList<>();

    private long time;

    public List<Row> getRows() {
        if (null == rows) {
            return null;
        }
        // The returned list is a read-only view, so it still reflects rows added later.
        return Collections.unmodifiableList(rows);
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
