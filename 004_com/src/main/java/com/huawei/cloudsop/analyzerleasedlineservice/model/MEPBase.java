package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MEPBase {
    private EthOAMModelKey fdn;
    /**
     * Boxed iMPID may be null; Lombok accessors are getIMPID and setIMPID.
     */
    private Integer iMPID;
    private String strMAName;
    private String strMDName;
}
