package com.misara.cbb.dataquery.history.req;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the shared library's OLAP history query: a history query with statistics, group by
 * columns, a having text with the values it names and several orders.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RequestWithOlap extends Request {
    private List<StatFormula> stat;

    private List<String> groupBy;

    private String having;

    private List<Object> havingValues;

    private List<Order> listOrder;
}
