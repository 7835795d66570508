package com.misara.srv.selfcollect.model;

import lombok.Data;

/**
 * Overlap of an alarm and a cutover window.
 */
@Data
public class TimeRangeObj {
    /**
     * Primitives, so unset bounds read 0 and an empty object spans 0 to 0.
     */
    private long startTime;
    private long endTime;
}
