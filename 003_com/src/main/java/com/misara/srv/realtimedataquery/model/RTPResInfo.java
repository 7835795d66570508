package com.misara.srv.realtimedataquery.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * One queried indicator of a resource at a period; equal keys share one real-time session.
 */
@Getter
@EqualsAndHashCode
@ToString
public class RTPResInfo {
    private final String resId;

    private final String type;

    private final int period;

    private final String indicator;

    /**
     * All four fields are final and part of equals and hashCode. The same indicator at two periods
     * makes two keys.
     */
    public RTPResInfo(String resId, String type, int period, String indicator) {
        this.resId = resId;
        this.type = type;
        this.period = period;
        this.indicator = indicator;
    }
}
