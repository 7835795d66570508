package com.misara.srv.otnleasedline.interrupttime.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InterruptTimeObj {
    private long createTime;
    /**
     * Start and end are untyped here, unlike the Long fields of InterruptTimeRes.
     */
    private Object endTime;
    private Object id;
    private String leasedlineName;
    private Object startTime;
    private long updateTime;
    private String leasedlineId;
}
