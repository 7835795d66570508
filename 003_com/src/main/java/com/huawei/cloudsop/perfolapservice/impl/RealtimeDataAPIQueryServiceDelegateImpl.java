/*
 * Forwards open-API real-time query calls (fetch, start and stop) to RealtimeAPIService. Only
 * doGetAPIDatas passes the HttpContext along.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.RealtimeDataAPIQueryServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.APIRTPDataReslut;
import com.huawei.cloudsop.perfolapservice.model.APIRTPRequest;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeDQResponse;
import com.misara.srv.realtimedataquery.openapi.impl.RealtimeAPIService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RealtimeDataAPIQueryServiceDelegateImpl implements RealtimeDataAPIQueryServiceDelegate {

    @Autowired
    private RealtimeAPIService realtimeAPIService;

    @Override
    public APIRealTimeDQResponse doGetAPIDatas(HttpContext context, String resourceSpec,
                                               String period, int rtpQuerySessionId) throws ServiceException {
        // All four arguments, including the context, go through unchanged, and the service's
        // response is returned as is.
        return realtimeAPIService.getRTPAPIData(context, resourceSpec, period, rtpQuerySessionId);
    }

    @Override
    public APIRTPDataReslut startRTPerfDataQuery(HttpContext context, String resourceSpec,
                                                 APIRTPRequest req) throws ServiceException {
        // The resource spec and request are passed through as given, and the HttpContext is not
        // used.
        return realtimeAPIService.startRTPerfDataQuery(resourceSpec,req);
    }

    @Override
    public void stopRTPerfDataQuery(HttpContext context, String resourceSpec, int rtpQuerySessionId) throws ServiceException {
        // Only the session id is forwarded, so resourceSpec plays no part in stopping the query.
        realtimeAPIService.stopRTPerfDataQuery(rtpQuerySessionId);
    }

}
