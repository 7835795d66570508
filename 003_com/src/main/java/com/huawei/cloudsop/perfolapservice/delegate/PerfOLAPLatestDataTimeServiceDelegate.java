/*
 * Declares a lookup of the time of the latest data of a resource spec and period.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Time of the latest data.
 */
public interface PerfOLAPLatestDataTimeServiceDelegate {
    /**
     * resspecid is an int while period and request are strings; the boxed Long result may be null.
     */
    Long getLatestDataTime(HttpContext context, int resspecid, String period, String request)
        throws ServiceException;
}
