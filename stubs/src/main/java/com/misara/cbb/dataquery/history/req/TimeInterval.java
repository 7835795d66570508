package com.misara.cbb.dataquery.history.req;

import lombok.Getter;
import lombok.Setter;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.TimeInterval: one time
// range of a query, in milliseconds.
@Getter
@Setter
public class TimeInterval {
    private long startTime;

    private long endTime;
}
