package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class PostMepData {
    private String maName;
    /**
     * mepId is a primitive int and reads 0 until set.
     */
    private int mepId;
    private String teNodeId;
    private String teTpId;
}
