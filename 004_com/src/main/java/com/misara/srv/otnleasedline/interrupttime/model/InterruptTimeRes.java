package com.misara.srv.otnleasedline.interrupttime.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InterruptTimeRes {
    /**
     * Boxed, so a missing start or end stays null rather than 0.
     */
    private Long endTime;
    private Integer id;
    private String leasedlineId;
    private String leasedlineName;
    private Long startTime;
}
