package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.roa.common.HttpContext;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface AnalyzerLeasedlineServiceDelegate {
    /**
     * Declares no ServiceException, so an implementation cannot throw that checked exception.
     */
    String getServiceInfo(HttpContext context);
}
