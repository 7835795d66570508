package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST operations of the PerfAlarmMgmtWebsite resource, served by PerfAlarmMgmtWebsiteDelegateImpl.
 */
public interface PerfAlarmMgmtWebsiteDelegate {
    /**
     * alarmInfo arrives as a raw String, and the URL comes back as a plain String.
     */
    public String getHistoryDataUrl(HttpContext context, String alarmInfo) throws ServiceException;
}
