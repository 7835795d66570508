package com.misara.cbb.dataquery.history.req;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.Order: the sort of a
// history data query, a direction (asc or desc) and a column.
@Getter
@Setter
@EqualsAndHashCode
public class Order {
    private String type;

    private Column column;
}
