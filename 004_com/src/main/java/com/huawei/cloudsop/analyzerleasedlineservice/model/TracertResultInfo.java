package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TracertResultInfo {
    private ErrorInfo errorInfo;
    /**
     * finish is a boxed Boolean, so null, true and false are three distinct states.
     */
    private Boolean finish;
    private String testCaseOid;
    private List<TracertInfo> tracertList;
}
