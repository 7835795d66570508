package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MeasureRecEnableReq {
    /**
     * The int flags read 0 until set; iNEID is a String, unlike the int iMepID.
     */
    private int iEnableSingleLossReceiveC;
    private int iEnableSingleLossReceiveC8021p;
    private int iEnableTwoDelayReceiveC;
    private int iMepID;
    private String iNEID;
    private String strMAName;
    private String strMDName;
}
