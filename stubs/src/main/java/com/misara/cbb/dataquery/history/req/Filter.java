package com.misara.cbb.dataquery.history.req;

import lombok.Data;

/**
 * Stand-in for the shared library's filter of a history query: conditions on inventory columns,
 * data columns and extended (aggregated) columns, and the operator joining them.
 */
@Data
public class Filter {
    private Condition invFilter;

    private Condition dataFilter;

    private Condition extFilter;

    private String operator;
}
