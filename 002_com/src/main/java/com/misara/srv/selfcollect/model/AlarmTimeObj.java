package com.misara.srv.selfcollect.model;

import lombok.Data;

/**
 * Time range of one alarm on a leased line; clearStatus tells whether it is still open.
 */
@Data
public class AlarmTimeObj {
    private String dsrcResId;
    /**
     * Boxed, so an unset time is null; clearStatus defaults to 0.
     */
    private Long startTime;
    private Long endTime;
    private int clearStatus;
}
