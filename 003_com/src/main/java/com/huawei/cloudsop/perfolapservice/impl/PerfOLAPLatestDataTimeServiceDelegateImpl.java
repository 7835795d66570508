/*
 * Exposes the latest-data-time lookup. It passes the resource spec id, period and request string
 * straight to LatestDataTimeSrv, returns its Long result unchanged, and does not use the
 * HttpContext.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPLatestDataTimeServiceDelegate;
import com.misara.srv.datatime.LatestDataTimeSrv;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PerfOLAPLatestDataTimeServiceDelegateImpl implements PerfOLAPLatestDataTimeServiceDelegate {
    @Autowired
    private LatestDataTimeSrv latestDataTimeSrv;

    @Override
    public Long getLatestDataTime(HttpContext context, int resspecid, String period, String request)
            throws ServiceException {
        return latestDataTimeSrv.getLatestDataTime(resspecid, period, request);
    }

}
