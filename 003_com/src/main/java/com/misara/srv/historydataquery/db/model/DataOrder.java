package com.misara.srv.historydataquery.db.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A sort of the query: column name and direction; equal orders are added once.
 */
@Getter
@Setter
@EqualsAndHashCode
public class DataOrder {
    /**
     * Both fields take part in equality, so one name with another type is another order.
     */
    private String name;

    private String type;
}
