/*
 * Adapts the cross-domain auto-monitor REST delegate to two backend services: operations and
 * status queries go to the cross-domain monitor service, while the leased-line reset goes to the
 * auto-monitor service. Every method drops the HTTP context and passes the remaining arguments
 * unchanged, so any ServiceException from a backend reaches the caller as thrown.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.CrossDomainAutoMonitorResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.misara.srv.automonitor.service.inf.AutoMonitorService;
import com.misara.srv.crossdomain.automonitor.service.inf.CrossDomainMonitorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class CrossDomainAutoMonitorResourceDelegateImpl implements CrossDomainAutoMonitorResourceDelegate {

    @Autowired
    private CrossDomainMonitorService crossDomainMonitorService;
    /**
     * The qualifier binds this field to the bean named autoMonitorServiceImple rather than letting
     * Spring pick by type.
     */
    @Autowired
    @Qualifier("autoMonitorServiceImple")
    private AutoMonitorService autoMonitorService;
    
    @Override
    public CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, String operationType, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest)
            throws ServiceException {
        return crossDomainMonitorService.operateAutoMonitor(operationType, crossDomainAutoMonitorRequest);
    }

    @Override
    public StatusResponse queryStatus(HttpContext context, String requestId) throws ServiceException {
        // The requestId is forwarded as given; no local check is made on it here.
        return crossDomainMonitorService.queryStatus(requestId);
    }

    @Override
    public void resetAutoMonitorLeasedLine(HttpContext context) throws ServiceException {
        autoMonitorService.resetAutoMonitorLeasedLine();
    }
}
