package com.misara.cbb.dataquery.history.req;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's condition of a history query: a criteria text over the ids of
 * its expressions (e.g. "(1 and 2)") and the expressions.
 */
@Data
public class Condition {
    private String criteria;

    private List<Expression> condList;

    /**
     * Adds a criteria text, joined with "and" to the criteria already set.
     */
    public void addCriteria(String more) {
        if (criteria == null || criteria.isEmpty()) {
            criteria = more;
        } else if (more != null && !more.isEmpty()) {
            criteria = "(" + criteria + ") and (" + more + ")";
        }
    }
}
