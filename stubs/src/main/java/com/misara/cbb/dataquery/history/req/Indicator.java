package com.misara.cbb.dataquery.history.req;

import lombok.Getter;
import lombok.Setter;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.Indicator: an indicator
// of a query with the aggregation asked for it.
@Getter
@Setter
public class Indicator {
    private String indicatorId;

    private String aggregationType;
}
