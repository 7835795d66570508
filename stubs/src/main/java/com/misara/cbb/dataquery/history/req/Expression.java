package com.misara.cbb.dataquery.history.req;

import lombok.Data;

/**
 * Stand-in for the shared library's expression of a history query filter: an id that the criteria
 * text refers to, a column name, an operator and a value.
 */
@Data
public class Expression {
    private String id;

    private String name;

    private String operator;

    private String value;
}
