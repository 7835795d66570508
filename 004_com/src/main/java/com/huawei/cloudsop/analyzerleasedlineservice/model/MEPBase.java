package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MEPBase {
    private EthOAMModelKey fdn;
    private int iMPID;
    private String strMAName;
    private String strMDName;
}
