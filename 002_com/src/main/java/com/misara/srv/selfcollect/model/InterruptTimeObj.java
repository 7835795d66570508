package com.misara.srv.selfcollect.model;

import lombok.Data;

/**
 * Planned cutover window of a leased line and the interruption time counted in it.
 */
@Data
public class InterruptTimeObj {
    private String leasedlineName;
    /**
     * Window bounds are boxed and may be null; the other numbers default to 0.
     */
    private Long startTime;
    private Long endTime;
    private long realInterruptTime;
    private int calculateStatus;
    private long updateTime;
}
