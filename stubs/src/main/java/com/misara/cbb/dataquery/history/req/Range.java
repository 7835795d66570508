package com.misara.cbb.dataquery.history.req;

import lombok.Data;

/**
 * Stand-in for the shared library's row range of a history query (first and last row, and the
 * total count).
 */
@Data
public class Range {
    private int start;

    private int end;

    private long total;
}
