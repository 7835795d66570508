package com.misara.cbb.dataquery.history.req;

import lombok.Data;

/**
 * Stand-in for the shared library's row range of a history query (first and last row, and the
 * total count: the number of rows from the first to the last, unless a total is given).
 */
@Data
public class Range {
    private int start;

    private int end;

    private long total;

    public long getTotal() {
        return total > 0 ? total : end - start + 1L;
    }
}
