package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class TracertResultRsp {
    private List<TracertResultInfo> results;
}
