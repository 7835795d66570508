package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.roa.common.HttpContext;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
public interface AnalyzerLeasedlineServiceDelegate {
    String getServiceInfo(HttpContext context);
}
