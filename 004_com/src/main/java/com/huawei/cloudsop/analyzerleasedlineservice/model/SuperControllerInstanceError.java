package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SuperControllerInstanceError {
    private String errReason;
    /**
     * errorCode is an Object; its runtime type decides equals.
     */
    private Object errorCode;
    private String resUUID;
}
