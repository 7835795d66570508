package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestCaseOperationRsp {
    private String errorMsg;
    private String operationLog;
    /**
     * The three lists start empty, so their getters are non-null unless a setter passes null.
     */
    private List<OperationResult> operationRsp = new ArrayList<>();
    private String retCode;
    private List<LeasedLineTestVO> twampTestCase = new ArrayList<>();
    private List<LeasedLineTestVO> y1731TestCase = new ArrayList<>();
}
