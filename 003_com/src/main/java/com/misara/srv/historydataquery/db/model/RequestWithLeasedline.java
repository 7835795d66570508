package com.misara.srv.historydataquery.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.misara.cbb.dataquery.history.req.Order;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * An OLAP query that may be of leased lines, whose data is queried apart, with its orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RequestWithLeasedline extends RequestWithOlap {
    /**
     * False when the JSON has no such key.
     */
    private boolean leasedline;

    /**
     * Null when the request carries no orders.
     */
    private List<Order> orders;
}
