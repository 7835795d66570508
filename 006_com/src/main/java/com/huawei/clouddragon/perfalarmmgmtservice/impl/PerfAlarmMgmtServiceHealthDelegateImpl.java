/*
 * Answers health checks with an empty body, so any call that reaches healthCheck completes
 * normally without probing other services or throwing ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.PerfAlarmMgmtServiceHealthDelegate;

import org.springframework.stereotype.Component;

@Component
public class PerfAlarmMgmtServiceHealthDelegateImpl implements PerfAlarmMgmtServiceHealthDelegate {

    @Override
    public void healthCheck(final HttpContext context) throws ServiceException {
    }

}
