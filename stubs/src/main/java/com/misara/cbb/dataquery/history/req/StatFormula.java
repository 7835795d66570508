package com.misara.cbb.dataquery.history.req;

import lombok.Data;

/**
 * Stand-in for the shared library's statistic of an OLAP query: a result name and its formula.
 */
@Data
public class StatFormula {
    private String name;

    private String formula;
}
