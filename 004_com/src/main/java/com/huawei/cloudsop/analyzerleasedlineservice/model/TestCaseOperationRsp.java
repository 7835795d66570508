package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestCaseOperationRsp {
    private String errorMsg;
    private String operationLog;
    private Object operationRsp;
    private String retCode;
    private Object twampTestCase;
    private Object y1731TestCase;
}
