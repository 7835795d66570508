package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST operations of the PerfAlarmMgmtServiceHealth resource, served by PerfAlarmMgmtServiceHealthDelegateImpl.
 */
public interface PerfAlarmMgmtServiceHealthDelegate {
    /**
     * Returns nothing; a failed check can show only as a thrown exception.
     */
    public void healthCheck(HttpContext context) throws ServiceException;
}
