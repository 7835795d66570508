package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class NodeInfo {
    private String ipAddress;
    private String ipMask;
    private String neResId;
    private String nodeResId;
}
