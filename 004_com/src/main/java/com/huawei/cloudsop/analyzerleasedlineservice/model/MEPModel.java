package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MEPModel {
    /**
     * Primitive int fields read 0 until set; oBase and oCTPKey stay null.
     */
    private int iDirection;
    private MEPBase oBase;
    private EthOAMModelKey oCTPKey;
    private int poCcmSendStatus;
    private int poMeasure;
    private int poMepType;
    private String strIfName;
    private int vlanID;
}
