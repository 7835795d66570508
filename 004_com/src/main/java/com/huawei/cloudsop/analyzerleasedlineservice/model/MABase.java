package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MABase {
    private EthOAMModelKey fdn;
    /**
     * Lombok capitalises only the first letter: iCCInterval gets getICCInterval, and iVLL gets
     * getIVLL.
     */
    private Object iCCInterval;
    private Object iMdLevel;
    private Object iPacketPriority;
    private Integer iVLL;
    private Object poProtocalStandard;
    private String poServiceFdn;
    private String strMAName;
    private String strMDName;
    private Object iMDID;
}
