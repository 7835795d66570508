/*
 * Declares two operations: timerInterval, which takes only the context and returns nothing, and
 * testRequest, which sends a request String for an int resource spec id.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;

import java.util.List;

/**
 * REST operations of the TrafficCollectorEmsConfigService resource, served by TrafficCollectorEmsConfigServiceDelegateImpl.
 */
public interface TrafficCollectorEmsConfigServiceDelegate {
    void timerInterval(HttpContext context) throws ServiceException;

    /**
     * resSpecId is an int here, while other delegates pass resource spec ids as Strings.
     */
    TestResponse testRequest(HttpContext context, String request, int resSpecId) throws ServiceException;
}
