/*
 * Single time/value sample: time starts at -1 and value at 0.0, and Lombok equality compares both
 * fields.
 */
package com.misara.srv.realtimedataquery.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class RtpData {
    public RtpData() {
        time = -1;
    }
    
    private long time;
    private double value;
}
